/*
 * Lets the user choose an audio output device, sample rate and buffer size, lists connected MIDI
 * devices, and saves the choices in the PlayerSf2Prefs shared preferences before restarting the
 * audio engine. onCreate fills the device list, MIDI table and buffer list, attaches listeners,
 * then calls restoreSettings. That order matters because restoring looks up items in the lists
 * just filled, and choosing a device rebuilds the rate list through populateSampleRates. Device
 * callbacks registered from onResume to onPause refresh the lists when hardware comes or goes.
 * Saving writes the preferences and calls AudioEngine.instance?.restart on a background thread.
 */
package com.ellavex.playersf2

import android.content.Context
import android.graphics.Color
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.os.Bundle
import android.util.Log
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.ellavex.playersf2.databinding.ActivitySettingsBinding

/**
 * Declared at file level, so the toggle state outlives a single activity instance for as long as
 * the process runs.
 */
private var testState = TestState.OFF

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var audioManager: AudioManager
    private lateinit var midiManager: MidiManager

    // Flag to prevent listener actions during init
    private var isInitializing = true

    // Multi-Select MIDI
    private val selectedMidiDeviceIds: MutableSet<String> = mutableSetOf()

    /**
     * Spinner positions index this list directly, so its order must match the labels built by
     * populateBufferSizes.
     */
    private val bufferSizes = listOf(256, 512, 768, 1024, 1536, 2048, 3072, 4096)

    // Fallback sample rates and the list of sample rates found for current device
    private val defaultSampleRates = listOf(44100, 48000, 88200, 96000, 176400, 192000)
    /**
     * Ascending list behind the sample-rate spinner. populateSampleRates replaces it whenever a
     * device is chosen, and saveSettings reads it by spinner position.
     */
    private var currentSampleRates = emptyList<Int>()

    // Device Lists
    private val audioDevices = mutableListOf<AudioDeviceInfo>()
    private val midiDevices = mutableListOf<MidiDeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        midiManager = getSystemService(MIDI_SERVICE) as MidiManager

        // Dynamic Test Button
        binding.btnTestAudio.setOnClickListener {
            // Each click flips the state, then sets the button label and the engine's test tone to
            // match. If no engine instance exists, only the label changes.
            testState = if (testState == TestState.OFF) TestState.ON else TestState.OFF
            when (testState) {
                TestState.ON -> {
                    binding.btnTestAudio.text = "Parar Teste"
                    AudioEngine.instance?.setTestTone(true)
                }
                TestState.OFF -> {
                    binding.btnTestAudio.text = "Testar Áudio"
                    AudioEngine.instance?.setTestTone(false)
                }
            }
        }

        // These must run before restoreSettings, which selects saved items by their index in
        // audioDevices and bufferSizes.
        populateAudioDevices()
        populateMidiDevices()
        populateBufferSizes()

        setupListeners()
        // Called while isInitializing is still true, so the selection listeners return early for
        // whatever selections they see before the flag is cleared.
        restoreSettings()

        // Allow listeners to fire now
        isInitializing = false

        // Save Button Logic
        binding.btnSaveSettings.setOnClickListener {
            // finish runs as soon as saveSettings returns; the engine restart it started keeps
            // going on its own thread.
            saveSettings()
            finish()
        }
    }

    private fun setupListeners() {
        // Audio Output Device Change -> Update Sample Rates
        binding.spinnerAudioOutput.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                if (isInitializing) return
                // Picking another output rebuilds the rate list from that device's supported
                // rates.
                if (position >= 0 && position < audioDevices.size) {
                    val device = audioDevices[position]
                    populateSampleRates(device)
                }
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        // Sample Rate Change -> applied on Save
        binding.spinnerSampleRate.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                if (isInitializing) return
                if (position >= 0 && position < currentSampleRates.size) {
                }
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }

        // Buffer Size Change -> applied on Save
        binding.spinnerBufferSize.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                if (isInitializing) return
            }
            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
    }

    private fun applyAudioDevice(device: AudioDeviceInfo) {
    }

    /**
     * Takes the device id from preferences, not from the spinner, and writes rate and buffer only
     * when both spinners hold valid positions; in that case it also restarts the engine with all
     * three.
     */
    private fun applyCurrentSettings() {
        val prefs = getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
        val deviceId = prefs.getInt("audio_device_id", -1)

        val ratePos = binding.spinnerSampleRate.selectedItemPosition
        if (ratePos >= 0 && ratePos < currentSampleRates.size) {
            val rate = currentSampleRates[ratePos]
            val bufPos = binding.spinnerBufferSize.selectedItemPosition
            if (bufPos >= 0 && bufPos < bufferSizes.size) {
                val buf = bufferSizes[bufPos]
                prefs.edit().putInt("sample_rate", rate).putInt("buffer_size_frames", buf).apply()
                Log.i("SettingsActivity", "Auto-Applying: Device=$deviceId, Rate=$rate, Buf=$buf")

                // Restart the engine off the UI thread
                Thread {
                    try {
                        // The restart runs off the UI thread; a thrown exception is printed and
                        // the activity carries on.
                        AudioEngine.instance?.restart(deviceId, rate, buf)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
            }
        }
    }

    private fun populateBufferSizes() {
        // Labels look like "256 Frames", one per entry of bufferSizes in the same order.
        val labels = bufferSizes.map { "$it Frames" }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, labels)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerBufferSize.adapter = adapter
    }

    private fun restoreSettings() {
        val prefs = getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)

        // Audio Device
        val savedAudioId = prefs.getInt("audio_device_id", -1)
        var audioSelected = false
        if (savedAudioId != -1) {
            // An id that no longer matches any connected output gives -1 here, and the automatic
            // choice below takes over.
            val index = audioDevices.indexOfFirst { it.id == savedAudioId }
            if (index >= 0) { binding.spinnerAudioOutput.setSelection(index); audioSelected = true }
        }

        if (!audioSelected) {
            // Fallback order is a USB output, then wired headphones or a headset, then the first
            // device. The last case does not change the spinner, which is already at position 0.
            val usbIndex = audioDevices.indexOfFirst { it.type == AudioDeviceInfo.TYPE_USB_DEVICE || it.type == AudioDeviceInfo.TYPE_USB_HEADSET }
            if(usbIndex >= 0) { binding.spinnerAudioOutput.setSelection(usbIndex); populateSampleRates(audioDevices[usbIndex]) }
            else {
                 val headphoneIndex = audioDevices.indexOfFirst { it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET }
                 if(headphoneIndex >= 0) { binding.spinnerAudioOutput.setSelection(headphoneIndex); populateSampleRates(audioDevices[headphoneIndex]) }
                 else if (audioDevices.isNotEmpty()) { populateSampleRates(audioDevices[0]) }
            }
        } else {
             // Even if ID selected, UI logic usually requires sample rate list update
             val pos = binding.spinnerAudioOutput.selectedItemPosition
             // populateSampleRates is called here too, so the rate list fits the restored device
             // before the saved rate is looked up.
             if (pos >= 0 && pos < audioDevices.size) populateSampleRates(audioDevices[pos])
        }

        // MIDI Devices (Multi-Select)
        val savedMidiSet = prefs.getStringSet("midi_device_ids", emptySet())
        selectedMidiDeviceIds.clear()
        val legacyMidiId = prefs.getInt("midi_device_id", -1)

        // Moves the older single-integer MIDI id into the set when no set is stored; saveSettings
        // later removes that older key.
        if (savedMidiSet.isNullOrEmpty() && legacyMidiId != -1) {
            selectedMidiDeviceIds.add(legacyMidiId.toString())
        } else if (savedMidiSet != null) {
            selectedMidiDeviceIds.addAll(savedMidiSet)
        }

        // Buffer
        val savedBuffer = prefs.getInt("buffer_size_frames", 192)
        // With no stored buffer size, the default 192 is not in bufferSizes, so indexOf gives -1
        // and the spinner stays where it is.
        val bufferIndex = bufferSizes.indexOf(savedBuffer)
        if (bufferIndex >= 0) binding.spinnerBufferSize.setSelection(bufferIndex)

        // Restoring Sample Rate
        val savedRate = prefs.getInt("sample_rate", 48000)
        // After populating sample rates based on device, find the matching one.
        val rateIndex = currentSampleRates.indexOf(savedRate)
        // If the saved rate is missing from the current list, this selects index 0, the lowest
        // rate, in place of the choice populateSampleRates made.
        if (rateIndex >= 0) {
            binding.spinnerSampleRate.setSelection(rateIndex)
        } else if (currentSampleRates.isNotEmpty()) {
             binding.spinnerSampleRate.setSelection(0)
        }

        // PnP
        binding.switchPlugAndPlay.isChecked = prefs.getBoolean("pnp_enabled", true)
    }

    /**
     * audioDevices and the spinner items are built in the same order, so a spinner position
     * indexes audioDevices directly.
     */
    private fun populateAudioDevices() {
        audioDevices.clear()
        // Filter: Output devices only
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)

        audioDevices.addAll(devices)

        // typeNameCompact maps the device type to a short label, giving items such as "USB - "
        // plus the product name.
        val items = audioDevices.map { "${it.typeNameCompact(it.type)} - ${it.productName}" }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, items)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerAudioOutput.adapter = adapter
    }

    /**
     * Worked example: a device reporting 96000 and 44100 is sorted to [44100, 96000]. With saved
     * rate 48000 neither the saved rate nor 48000 is found, so 44100 at index 0 is selected. For
     * [88200, 96000], the closest-to-48000 step picks 88200.
     */
    private fun populateSampleRates(device: AudioDeviceInfo) {
        val rates = device.sampleRates
        // If API returns empty, use defaults
        currentSampleRates = if (rates.isNotEmpty()) rates.sorted() else defaultSampleRates

        // Labels read like "48000 Hz", in the same order as currentSampleRates.
        val labels = currentSampleRates.map { "$it Hz" }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, labels)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerSampleRate.adapter = adapter

        // Select the saved rate, else 48000, else 44100, else the closest to 48000
        val prefs = getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
        val savedRate = prefs.getInt("sample_rate", 48000)

        // USB devices use the same selection order as any other device
        if (device.type == AudioDeviceInfo.TYPE_USB_DEVICE || device.type == AudioDeviceInfo.TYPE_USB_HEADSET) {
        }

        // Stays -1 only when the list is empty, in which case no selection is made.
        var bestRateIndex = -1

        // 1. Try saved
        if (currentSampleRates.contains(savedRate)) {
             bestRateIndex = currentSampleRates.indexOf(savedRate)
        }

        // 2. Try 48000
        if (bestRateIndex == -1) {
            bestRateIndex = currentSampleRates.indexOf(48000)
        }

        // 3. Try 44100
        if (bestRateIndex == -1) {
            bestRateIndex = currentSampleRates.indexOf(44100)
        }

         // 4. Fallback to what's closest or first
        if (bestRateIndex == -1 && currentSampleRates.isNotEmpty()) {
             // minByOrNull keeps the first of equally close rates. The ?: 0 branch cannot run,
             // because the list was just checked to be non-empty.
             bestRateIndex = currentSampleRates.indices.minByOrNull { kotlin.math.abs(currentSampleRates[it] - 48000) } ?: 0
        }

        if (bestRateIndex >= 0) {
            binding.spinnerSampleRate.setSelection(bestRateIndex)
        }
    }

    /**
     * Uses the type argument rather than the receiver's own type; unlisted types show as "Dev("
     * plus the number.
     */
    private fun AudioDeviceInfo.typeNameCompact(type: Int): String {
        return when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "Speaker"
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> "Headset"
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "Headphones"
            AudioDeviceInfo.TYPE_USB_DEVICE -> "USB"
            AudioDeviceInfo.TYPE_USB_HEADSET -> "USB Headset"
            else -> "Dev($type)"
        }
    }

    /**
     * Rebuilds the MIDI table from scratch each time it is called. Every detected device gets a
     * row with name, maker and capabilities, and any device not yet in selectedMidiDeviceIds is
     * added and saved.
     */
    private fun populateMidiDevices() {
        val devices = midiManager.getDevices()
        midiDevices.clear()
        midiDevices.addAll(devices)

        // Clear existing rows (Keep Header at index 0)
        val table = binding.tableMidiInputs
        // Row 0 is the header, so only the rows after it are removed.
        if (table.childCount > 1) {
            table.removeViews(1, table.childCount - 1)
        }

        // With no devices, one gray message row spans all three columns and the stored selection
        // is left untouched.
        if (midiDevices.isEmpty()) {
            // Add message row
            val row = TableRow(this)
            row.setPadding(0, 8, 0, 8)
            val tv = TextView(this)
            tv.text = "Nenhum dispositivo MIDI detectado"
            tv.setTextColor(Color.GRAY)
            val lp = TableRow.LayoutParams()
            lp.span = 3
            tv.layoutParams = lp
            row.addView(tv)
            table.addView(row)
        } else {
            var hasNewDevice = false
            for (device in midiDevices) {
                val idStr = device.id.toString()

                // Auto-select new devices
                if (!selectedMidiDeviceIds.contains(idStr)) {
                    // New devices are selected automatically. Ids are stored as strings because
                    // SharedPreferences keeps string sets.
                    selectedMidiDeviceIds.add(idStr)
                    hasNewDevice = true
                }

                val row = TableRow(this)
                row.setPadding(0, 8, 0, 8)

                // 1. Name
                val nameTv = TextView(this)
                // Looks up the "name" and "manufacturer" entries in the device's properties
                // bundle, falling back to placeholders when they are absent.
                val nameStr = device.properties.getString("name") ?: "Unknown"
                nameTv.text = nameStr
                nameTv.setTextColor(Color.WHITE)
                nameTv.setPadding(0, 0, 16, 0)

                // 2. Manufacturer
                val manufacturerTv = TextView(this)
                manufacturerTv.text = device.properties.getString("manufacturer") ?: "-"
                manufacturerTv.setTextColor(Color.LTGRAY)
                manufacturerTv.setPadding(0, 0, 16, 0)

                // 3. Capabilities
                val capTv = TextView(this)
                // The capability text comes from MidiControllerDatabase and is looked up by the
                // displayed name.
                capTv.text = MidiControllerDatabase.getControllerCapabilities(nameStr)
                capTv.setTextColor(Color.parseColor("#00C853")) // Green accent

                row.addView(nameTv)
                row.addView(manufacturerTv)
                row.addView(capTv)

                table.addView(row)
            }

            // Preferences are written only when the set grew, so a refresh with the same devices
            // writes nothing.
            if (hasNewDevice) {
                 val prefs = getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
                 prefs.edit().putStringSet("midi_device_ids", selectedMidiDeviceIds).apply()
            }
        }
    }

    /**
     * Saves every field that has a valid selection, then restarts the engine with the chosen
     * device, rate and buffer.
     */
    private fun saveSettings() {
        val prefs = getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
        val editor = prefs.edit()

        val selectedAudioPos = binding.spinnerAudioOutput.selectedItemPosition
        var selectedDeviceId = -1
        // These defaults reach the engine restart only when the matching spinner has no valid
        // position; in that case nothing is written for that field.
        var selectedRate = 44100
        var selectedBuffer = 192

        if (selectedAudioPos >= 0 && selectedAudioPos < audioDevices.size) {
            val device = audioDevices[selectedAudioPos]
            selectedDeviceId = device.id
            editor.putInt("audio_device_id", device.id)
            editor.putString("audio_device_name", device.productName.toString())
        }

        // Writing the set and removing the older integer key together means restoreSettings never
        // falls back to that key again.
        editor.putStringSet("midi_device_ids", selectedMidiDeviceIds)
        editor.remove("midi_device_id")

        val selectedBufferPos = binding.spinnerBufferSize.selectedItemPosition
        if (selectedBufferPos >= 0 && selectedBufferPos < bufferSizes.size) {
            selectedBuffer = bufferSizes[selectedBufferPos]
            editor.putInt("buffer_size_frames", selectedBuffer)
        }

        val selectedRatePos = binding.spinnerSampleRate.selectedItemPosition
        if (selectedRatePos >= 0 && selectedRatePos < currentSampleRates.size) {
            selectedRate = currentSampleRates[selectedRatePos]
            editor.putInt("sample_rate", selectedRate)
        }

        editor.putBoolean("pnp_enabled", binding.switchPlugAndPlay.isChecked)
        editor.apply()

        Toast.makeText(this, "Aplicando configurações...", Toast.LENGTH_SHORT).show()

        // Apply ALL settings now - but run on background thread
        Thread {
            try {
                // Runs off the UI thread, so the activity can finish while the engine restarts; a
                // failure is only printed.
                AudioEngine.instance?.restart(selectedDeviceId, selectedRate, selectedBuffer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are active only while the activity is in the foreground, and onPause
        // unregisters them.
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
        midiManager.registerDeviceCallback(midiDeviceCallback, null)
    }

    override fun onPause() {
        super.onPause()
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
        midiManager.unregisterDeviceCallback(midiDeviceCallback)
    }

    /**
     * Both additions and removals rebuild the whole output list; runOnUiThread makes sure the
     * spinner is touched on the UI thread.
     */
    private val audioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
            runOnUiThread { populateAudioDevices() }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
            runOnUiThread { populateAudioDevices() }
        }
    }

    /**
     * Any MIDI device change rebuilds the table, which also auto-selects and saves newly connected
     * devices.
     */
    private val midiDeviceCallback = object : MidiManager.DeviceCallback() {
        override fun onDeviceAdded(device: MidiDeviceInfo) {
            runOnUiThread { populateMidiDevices() }
        }
        override fun onDeviceRemoved(device: MidiDeviceInfo) {
            runOnUiThread { populateMidiDevices() }
        }
    }
}
