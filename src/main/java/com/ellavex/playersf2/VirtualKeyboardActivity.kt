/*
 * Screen that sends the piano view's note events to one track of the shared audio engine. Track
 * names come from the saved state, or eight generic names when none is saved. The spinner picks
 * the target track. Switching tracks or closing the screen first stops all notes on the track in
 * use, so no note is left sounding. Octave buttons move the piano's start octave within bounds,
 * and the label shows the octave that was actually applied.
 */
package com.ellavex.playersf2

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.appcompat.app.AppCompatActivity

import com.ellavex.playersf2.databinding.ActivityVirtualKeyboardBinding

/**
 * On-screen piano that plays the track chosen in spinnerTrack.
 */
class VirtualKeyboardActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVirtualKeyboardBinding
    private lateinit var audioEngine: AudioEngine
    /**
     * Index of the track that receives notes. It starts at 0, the spinner's first position.
     */
    private var trackIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVirtualKeyboardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        audioEngine = (application as PlayerSf2Application).audioEngine

        // With saved state there is one name per saved track; with none, the list is "Track 1" to
        // "Track 8".
        val names = StateManager(this).loadStateFromPrefs()?.tracks?.map { it.name }
            ?: (1..8).map { "Track $it" }
        val adapter = ArrayAdapter(this, R.layout.spinner_item, names)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerTrack.adapter = adapter
        binding.spinnerTrack.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Selecting the track already in use, as a report of position 0 at start would do,
                // changes nothing.
                if (position == trackIndex) return
                // Notes on the old track are stopped before switching. Otherwise a key held during
                // the switch would send its note-off to the new track and leave the old note
                // hanging.
                audioEngine.stopAllNotes(trackIndex)
                trackIndex = position
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.pianoView.listener = object : PianoView.PianoListener {
            override fun onNoteOn(note: Int, velocity: Int) = audioEngine.playNote(trackIndex, note, velocity)
            override fun onNoteOff(note: Int) = audioEngine.stopNote(trackIndex, note)
        }

        binding.btnOctaveDown.setOnClickListener { setOctave(binding.pianoView.startOctave - 1) }
        binding.btnOctaveUp.setOnClickListener { setOctave(binding.pianoView.startOctave + 1) }
        // Runs the clamp and the label once at start, before any button press.
        setOctave(binding.pianoView.startOctave)

        binding.btnClose.setOnClickListener {
            audioEngine.stopAllNotes(trackIndex)
            finish()
        }
    }

    private fun setOctave(octave: Int) {
        // Keeps the start octave plus octaveCount at or below 10. For example, with 2 octaves
        // shown the start is clamped to 0..8.
        binding.pianoView.startOctave = octave.coerceIn(0, 10 - binding.pianoView.octaveCount)
        binding.textOctave.text = "Oitava: ${binding.pianoView.startOctave}"
    }
}
