/*
 * Builds a MIDI learn screen of global rows, eight track rows and player rows. Each row shows the
 * CC bound to one target and has a button that starts or cancels learning for that target. All
 * reads and learn state go through mappingManager: a learn sets isLearning, currentLearnTarget and
 * onLearnComplete on it, and the callback later rebuilds every row from the manager's current
 * mappings. Only one target learns at a time, and learningButton tracks which button shows
 * "Cancelar".
 */
package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

class MidiMapActivity : AppCompatActivity() {
    private lateinit var container: LinearLayout
    private lateinit var mappingManager: MidiMappingManager
    // The learn button that shows "Cancelar", put back when learning moves to another target
    private var learningButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_midi_map)

        container = findViewById(R.id.mappingContainer)
        val app = application as? PlayerSf2Application
        // When the application is not a PlayerSf2Application, a separate manager built from this
        // activity is used, so the mappings and learn state seen here then live only in that
        // instance.
        mappingManager = app?.mappingManager ?: MidiMappingManager(this)

        // The call order fixes the screen order: the global block goes to position 0, then track
        // blocks 1 to 8 and the player block are appended after it; refreshAllDisplays repeats the
        // same order.
        setupGlobalControls()
        setupTracks()
        setupPlayerControls()

        findViewById<Button>(R.id.btnClearAll).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Limpar Tudo")
                .setMessage("Tem certeza que deseja apagar todos os mapeamentos MIDI?")
                .setPositiveButton("Limpar") { _, _ ->
                    mappingManager.clearAllMappings()
                    // Clearing changes every row at once, so the whole container is rebuilt
                    // instead of updating single text views.
                    refreshAllDisplays() // Usar refresh amplo
                    Toast.makeText(this, "Mapeamentos limpos", Toast.LENGTH_SHORT).show()
                }
                .setNegativeButton("Cancelar", null)
                .show()
        }

        // Closing does not stop a learn that is in progress. Learning state stays in
        // mappingManager; only the callback into this screen goes with it (onDestroy).
        findViewById<Button>(R.id.btnClose).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a learn started here set the callback; one from the main screen keeps its own
        if (learningButton != null) mappingManager.onLearnComplete = null
    }

    private fun setupGlobalControls() {
        val inflater = LayoutInflater.from(this)
        val globalView = inflater.inflate(R.layout.item_midi_map_global, container, false)
        
        val textCcMasterVol = globalView.findViewById<TextView>(R.id.textCcMasterVol)
        val btnLearnMasterVol = globalView.findViewById<Button>(R.id.btnLearnMasterVol)
        // A track index of -1 marks targets that belong to no track; a null CC means nothing is
        // bound and shows "CC: --".
        var cc = mappingManager.getCcForTarget(-1, MappingType.MASTER_VOLUME)
        textCcMasterVol.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnMasterVol.setOnClickListener { startLearning(-1, MappingType.MASTER_VOLUME, btnLearnMasterVol, textCcMasterVol) }
        
        val textCcCutoff = globalView.findViewById<TextView>(R.id.textCcCutoff)
        val btnLearnCutoff = globalView.findViewById<Button>(R.id.btnLearnCutoff)
        cc = mappingManager.getCcForTarget(-1, MappingType.CUTOFF)
        textCcCutoff.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnCutoff.setOnClickListener { startLearning(-1, MappingType.CUTOFF, btnLearnCutoff, textCcCutoff) }

        val textCcAttack = globalView.findViewById<TextView>(R.id.textCcAttack)
        val btnLearnAttack = globalView.findViewById<Button>(R.id.btnLearnAttack)
        cc = mappingManager.getCcForTarget(-1, MappingType.ATTACK)
        textCcAttack.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnAttack.setOnClickListener { startLearning(-1, MappingType.ATTACK, btnLearnAttack, textCcAttack) }

        val textCcRelease = globalView.findViewById<TextView>(R.id.textCcRelease)
        val btnLearnRelease = globalView.findViewById<Button>(R.id.btnLearnRelease)
        cc = mappingManager.getCcForTarget(-1, MappingType.RELEASE)
        textCcRelease.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnRelease.setOnClickListener { startLearning(-1, MappingType.RELEASE, btnLearnRelease, textCcRelease) }

        // Inserting at index 0 keeps the global block above the track and player blocks whatever
        // the container already holds.
        container.addView(globalView, 0)
    }

    private fun setupPlayerControls() {
        val inflater = LayoutInflater.from(this)
        val playerView = inflater.inflate(R.layout.item_midi_map_player, container, false)

        val textCcPlay = playerView.findViewById<TextView>(R.id.textCcPlay)
        val btnLearnPlay = playerView.findViewById<Button>(R.id.btnLearnPlay)
        var cc = mappingManager.getCcForTarget(-1, MappingType.PLAYER_PLAY)
        textCcPlay.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnPlay.setOnClickListener { startLearning(-1, MappingType.PLAYER_PLAY, btnLearnPlay, textCcPlay) }

        // The pause target is shown in the views with the Stop ids, so learning on that row binds
        // PLAYER_PAUSE.
        val textCcPause = playerView.findViewById<TextView>(R.id.textCcStop)
        val btnLearnPause = playerView.findViewById<Button>(R.id.btnLearnStop)
        cc = mappingManager.getCcForTarget(-1, MappingType.PLAYER_PAUSE)
        textCcPause.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnPause.setOnClickListener { startLearning(-1, MappingType.PLAYER_PAUSE, btnLearnPause, textCcPause) }

        val textCcAB = playerView.findViewById<TextView>(R.id.textCcAB)
        val btnLearnAB = playerView.findViewById<Button>(R.id.btnLearnAB)
        cc = mappingManager.getCcForTarget(-1, MappingType.PLAYER_AB)
        textCcAB.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnAB.setOnClickListener { startLearning(-1, MappingType.PLAYER_AB, btnLearnAB, textCcAB) }

        val textCcVolPlayer = playerView.findViewById<TextView>(R.id.textCcVolPlayer)
        val btnLearnVolPlayer = playerView.findViewById<Button>(R.id.btnLearnVolPlayer)
        cc = mappingManager.getCcForTarget(-1, MappingType.PLAYER_VOLUME)
        textCcVolPlayer.text = if (cc != null) "CC: $cc" else "CC: --"
        btnLearnVolPlayer.setOnClickListener { startLearning(-1, MappingType.PLAYER_VOLUME, btnLearnVolPlayer, textCcVolPlayer) }

        container.addView(playerView)
    }

    private fun setupTracks() {
        // Indices 0 to 7 are passed to the manager as they are, while titles show them counted
        // from 1 (index 0 is "Track 1").
        for (trackIndex in 0 until 8) {
            val inflater = LayoutInflater.from(this)
            // attachToRoot is false, so the block only appears once it is added to the container
            // at the end of the loop body.
            val trackView = inflater.inflate(R.layout.item_midi_map_track, container, false)
            
            val textTrackTitle = trackView.findViewById<TextView>(R.id.textTrackTitle)
            val textCcArm = trackView.findViewById<TextView>(R.id.textCcArm)
            val textCcVol = trackView.findViewById<TextView>(R.id.textCcVol)
            val textCcSelect = trackView.findViewById<TextView>(R.id.textCcSelect)
            
            val btnLearnArm = trackView.findViewById<Button>(R.id.btnLearnArm)
            val btnLearnVol = trackView.findViewById<Button>(R.id.btnLearnVol)
            val btnLearnSelect = trackView.findViewById<Button>(R.id.btnLearnSelect)

            textTrackTitle.text = "Track ${trackIndex + 1}"
            // Fills the three CC labels before the listeners are set, so a block shows its current
            // bindings as soon as it is added.
            updateCcDisplay(trackIndex, textCcArm, textCcVol, textCcSelect)

            // ARM
            btnLearnArm.setOnClickListener {
                startLearning(trackIndex, MappingType.TOGGLE_ACTIVE, btnLearnArm, textCcArm)
            }

            // VOL
            btnLearnVol.setOnClickListener {
                startLearning(trackIndex, MappingType.VOLUME, btnLearnVol, textCcVol)
            }

            // SELECT
            btnLearnSelect.setOnClickListener {
                startLearning(trackIndex, MappingType.TRACK_EDIT_SELECT, btnLearnSelect, textCcSelect)
            }

            container.addView(trackView)
        }
    }

    /**
     * Formats each track target like the global rows: for example, a VOLUME mapping of 7 on index
     * 0 shows "CC: 7", and no mapping shows "CC: --".
     */
    private fun updateCcDisplay(trackIndex: Int, cArm: TextView, cVol: TextView, cSel: TextView) {
        cArm.text = mappingManager.getCcForTarget(trackIndex, MappingType.TOGGLE_ACTIVE)?.let { "CC: $it" } ?: "CC: --"
        cVol.text = mappingManager.getCcForTarget(trackIndex, MappingType.VOLUME)?.let { "CC: $it" } ?: "CC: --"
        cSel.text = mappingManager.getCcForTarget(trackIndex, MappingType.TRACK_EDIT_SELECT)?.let { "CC: $it" } ?: "CC: --"
    }

    /**
     * Acts as a toggle. Pressing the button of the target that is already learning cancels the
     * learn. Any other press moves the single learn slot in the manager to the new target. For
     * example, while track 2 VOLUME learns, pressing it again cancels, but pressing track 3 ARM
     * reverts the old button to "Aprender" and marks the new one "Cancelar".
     */
    private fun startLearning(trackIndex: Int, type: MappingType, button: Button, textView: TextView) {
        // Both the index and the type must match. All global and player targets share index -1, so
        // only their type tells them apart.
        if (mappingManager.isLearning && mappingManager.currentLearnTarget?.trackIndex == trackIndex && mappingManager.currentLearnTarget?.type == type) {
            // Cancelling resets all three manager fields that a start sets, so no later CC is
            // stored for this target or reported back to this screen.
            mappingManager.isLearning = false
            mappingManager.currentLearnTarget = null
            mappingManager.onLearnComplete = null
            button.text = "Aprender"
            button.isEnabled = true
            Toast.makeText(this, "Aprendizado cancelado", Toast.LENGTH_SHORT).show()
            return
        }

        // Any learn already running, started here or elsewhere, is replaced by setting a new
        // target on the shared manager.
        val target = MappingTarget(trackIndex, type)
        mappingManager.isLearning = true
        mappingManager.currentLearnTarget = target
        // The previous learn button is reset before the new one is remembered, so at most one
        // button on screen reads "Cancelar".
        learningButton?.text = "Aprender"
        learningButton = button
        button.text = "Cancelar"
        button.isEnabled = true
        Toast.makeText(this, "Mova o controle no SMC-Mixer...", Toast.LENGTH_SHORT).show()

        // Replaces any earlier callback. runOnUiThread makes the rebuild run on the main thread
        // whichever thread the manager calls it from.
        mappingManager.onLearnComplete = { cc ->
            runOnUiThread {
                // The rebuild redraws every row and puts the new CC in its label, and it also
                // shows the result if the new CC changed some other row's binding.
                refreshAllDisplays() // Importante atualizar tudo ao mapear
                Toast.makeText(this, "Mapeado: CC $cc", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Removes every child and inflates all blocks again with fresh views and listeners, so any
     * button or text view reference kept from before, such as learningButton, then belongs to a
     * view no longer on screen.
     */
    private fun refreshAllDisplays() {
        // Recarregar a UI inteira para atualizar valores
        container.removeAllViews()
        setupGlobalControls()
        setupTracks()
        setupPlayerControls()
    }
}
