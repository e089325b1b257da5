/*
 * Maps incoming MIDI control-change numbers to track actions and keeps those mappings in shared
 * preferences as a JSON array. processCC runs in one of two modes: in learning mode it binds the
 * next CC to currentLearnTarget, fires onLearnComplete, clears the learning state and saves;
 * otherwise it looks the CC up and passes the target to actionCallback. Two maps share the mapping
 * state: mappings goes from CC to target and reverseMappings from (track, type) to CC, and
 * addMapping, restore and load all write both. Callers set currentLearnTarget together with
 * isLearning, and set actionCallback and the active track before dispatch can act.
 */
package com.ellavex.playersf2

import android.content.Context
import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

class MidiMappingManager(private val context: Context) {

    // CC Number -> Target Action
    private val mappings = HashMap<Int, MappingTarget>()
    
    // Reverse lookup: (Track, Type) -> CC Number (to ensure uniqueness)
    private val reverseMappings = HashMap<Pair<Int, MappingType>, Int>()

    // Learning State
    var isLearning = false
    var currentLearnTarget: MappingTarget? = null
    var onLearnComplete: ((cc: Int) -> Unit)? = null

    // Active Track Context
    private var activeTrackIndex: Int = -1

    // Callback to execute actions
    var actionCallback: ((target: MappingTarget, value: Int) -> Unit)? = null

    /**
     * Runs in the constructor, so saved mappings are in place before the first processCC call.
     */
    init {
        loadMappings()
    }

    fun processCC(cc: Int, value: Int) {
        Log.i("MidiMapping", "processCC: CC#$cc = $value, isLearning=$isLearning")
        
        // While learning, a CC is never dispatched; with no target set it is consumed, and
        // learning stays on.
        if (isLearning) {
            // LEARNING MODE
            val target = currentLearnTarget
            if (target != null) {
                addMapping(cc, target)
                Log.i("MidiMapping", "Learned: CC $cc -> Track ${target.trackIndex} ${target.type}")
                
                // Notify listener
                onLearnComplete?.invoke(cc)
                
                // Reset learning
                isLearning = false
                // The reset follows the callback, so a callback that sets a new target or listener
                // has it cleared here.
                currentLearnTarget = null
                onLearnComplete = null
                // addMapping does not persist by itself, so this save makes the learned mapping
                // survive a restart.
                saveMappings()
            } else {
                Log.w("MidiMapping", "Learning mode active but no target set!")
            }
        } else {
            // PERFORMANCE MODE
            val target = mappings[cc]
            if (target != null) {
                // Cutoff, attack and release act on the active track instead of the mapped one;
                // they are dropped while no track is active
                when (target.type) {
                    MappingType.CUTOFF, MappingType.ATTACK, MappingType.RELEASE -> {
                        // activeTrackIndex stays -1 until setActiveTrack is called; e.g. a CC
                        // mapped to (2, CUTOFF) with active track 0 invokes the callback with (0,
                        // CUTOFF).
                        if (activeTrackIndex >= 0) {
                            actionCallback?.invoke(MappingTarget(activeTrackIndex, target.type), value)
                        }
                    }
                    else -> {
                        actionCallback?.invoke(target, value)
                    }
                }
            }
        }
    }

    fun setActiveTrack(trackIndex: Int) {
        this.activeTrackIndex = trackIndex
    }
    
    fun getActiveTrack(): Int = activeTrackIndex

    fun addMapping(cc: Int, target: MappingTarget) {
        // Remove existing mapping for this target (One-to-One)
        val targetKey = Pair(target.trackIndex, target.type)
        // Example: if (1, CUTOFF) was on CC 20 and is now learned on CC 30, CC 20 stops doing
        // anything; if CC 30 drove (2, ATTACK), getCcForTarget(2, ATTACK) then returns null.
        val oldCc = reverseMappings[targetKey]
        if (oldCc != null) {
            mappings.remove(oldCc)
        }

        // Drop the reverse entry of the target this CC controlled before
        mappings[cc]?.let { previous ->
            reverseMappings.remove(Pair(previous.trackIndex, previous.type))
        }

        // Add new
        mappings[cc] = target
        reverseMappings[targetKey] = cc
    }

    fun clearAllMappings() {
        // Both maps are cleared together, and an empty array is saved so the old mappings do not
        // return on the next load.
        mappings.clear()
        reverseMappings.clear()
        saveMappings()
    }

    fun getCcForTarget(trackIndex: Int, type: MappingType): Int? {
        // Returns null when the pair has no CC.
        return reverseMappings[Pair(trackIndex, type)]
    }

    // --- Persistence ---

    private fun saveMappings() {
        val prefs = context.getSharedPreferences("PlayerSf2MidiMap", Context.MODE_PRIVATE)
        val jsonArray = JSONArray()

        // Entries follow HashMap iteration order, not CC order.
        for ((cc, target) in mappings) {
            val obj = JSONObject()
            obj.put("cc", cc)
            obj.put("track", target.trackIndex)
            obj.put("type", target.type.name)
            jsonArray.put(obj)
        }

        // apply() writes in the background without reporting failure.
        prefs.edit().putString("mappings", jsonArray.toString()).apply()
    }

    // Public method to export data
    fun getMappingsData(): List<MidiMappingData> {
        // Builds a new list, so later changes to the maps do not affect it.
        val result = mutableListOf<MidiMappingData>()
        for ((cc, target) in mappings) {
            result.add(MidiMappingData(cc, target.trackIndex, target.type.name))
        }
        return result
    }

    // Public method to import data
    fun restoreMappingsData(dataList: List<MidiMappingData>) {
        mappings.clear()
        reverseMappings.clear()
        
        for (item in dataList) {
            try {
                // An unknown type name throws here, so only that item is skipped and the rest are
                // still restored.
                val type = MappingType.valueOf(item.type)
                val target = MappingTarget(item.trackIndex, type)
                mappings[item.cc] = target
                reverseMappings[Pair(item.trackIndex, type)] = item.cc
            } catch (e: Exception) {
                Log.e("MidiMapping", "Error restoring mapping: $item", e)
            }
        }
        saveMappings() // Persist immediately after import
    }

    private fun loadMappings() {
        val prefs = context.getSharedPreferences("PlayerSf2MidiMap", Context.MODE_PRIVATE)
        // With nothing saved, both maps stay empty.
        val jsonString = prefs.getString("mappings", null) ?: return

        try {
            val jsonArray = JSONArray(jsonString)
            mappings.clear()
            reverseMappings.clear()

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val cc = obj.getInt("cc")
                val track = obj.getInt("track")
                val typeStr = obj.getString("type")
                val type = MappingType.valueOf(typeStr)
                
                val target = MappingTarget(track, type)
                mappings[cc] = target
                reverseMappings[Pair(track, type)] = cc
            }
        } catch (e: Exception) {
            // A bad entry stops the loop, but entries read before it stay loaded.
            e.printStackTrace()
        }
    }
}
