/*
 * A fragment edits one track's MIDI split settings: note range, velocity range, transpose, octave
 * shift and input channel. When the view is created, it reads the track's current settings from
 * the application's AudioEngine and converts each value to a 0..1 knob position. If that read
 * throws, it uses default MidiSplitSettings instead. Every knob change, and every user move of the
 * transpose SeekBar, calls applySettings, which reads all knobs back, converts them to integers
 * and sends the whole set to the engine with the split enabled. The track index arrives through
 * the newInstance arguments, and the KnobScrollInterceptor made with the view is released in
 * onDestroyView.
 */
package com.ellavex.playersf2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.SeekBar
import androidx.fragment.app.Fragment

class MidiSplitFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        /**
         * Puts the track index in the arguments bundle so a recreated fragment can read it again
         * in onCreate.
         */
        fun newInstance(trackIndex: Int): MidiSplitFragment {
            val fragment = MidiSplitFragment()
            val args = Bundle()
            args.putInt(ARG_TRACK_INDEX, trackIndex)
            fragment.arguments = args
            return fragment
        }
    }

    private var trackIndex: Int = 0
    private lateinit var audioEngine: AudioEngine
    private var scrollInterceptor: KnobScrollInterceptor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or no stored key, the track index is 0.
        trackIndex = arguments?.getInt(ARG_TRACK_INDEX) ?: 0
        // The cast requires the activity's application to be PlayerSf2Application; any other
        // application type throws here.
        audioEngine = (requireActivity().application as PlayerSf2Application).audioEngine
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_midi_split, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        try {
            // Uses the root view when it is already a ScrollView, and otherwise looks up the
            // scrollView child.
            val scrollRoot = view as? ScrollView ?: view.findViewById(R.id.scrollView)
            scrollInterceptor = KnobScrollInterceptor(scrollRoot)
            
            val knobChannel = view.findViewById<KnobView>(R.id.knobChannel)
            val knobTranspose = view.findViewById<KnobView>(R.id.knobTranspose)
            val seekTranspose = view.findViewById<SeekBar>(R.id.seekTranspose)
            val knobOctave = view.findViewById<KnobView>(R.id.knobOctave)
            val knobLowerKey = view.findViewById<KnobView>(R.id.knobLowerKey)
            val knobUpperKey = view.findViewById<KnobView>(R.id.knobUpperKey)
            val knobMinVel = view.findViewById<KnobView>(R.id.knobMinVel)
            val knobMaxVel = view.findViewById<KnobView>(R.id.knobMaxVel)

            // If the read fails, the error is logged and defaults are used, so the knobs still get
            // starting positions.
            val current = try {
                audioEngine.getMidiSplit(trackIndex)
            } catch (e: Exception) {
                Log.e("MidiSplitFragment", "Error getting MidiSplit settings", e)
                MidiSplitSettings()
            }

            // Helper to get note name
            val notes = arrayOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")
            // Converts a MIDI note to a name, with octave -1 starting at note 0. For example, 60
            // gives index 0 and octave 4, so "C4", and 0 gives "C-1".
            fun getNoteName(note: Int): String {
                val clampedNote = note.coerceIn(0, 127)
                val octave = (clampedNote / 12) - 1
                val noteIndex = clampedNote % 12
                return "${notes[noteIndex]}$octave"
            }

            // The key knobs show note names through mapNote. For example, position 0.5 becomes
            // note 63, which is shown as "D#4".
            knobLowerKey?.valueFormatter = { value -> getNoteName(mapNote(value)) }
            knobUpperKey?.valueFormatter = { value -> getNoteName(mapNote(value)) }

            // Apply initial settings
            knobChannel?.value = if (current.midiChannel == -1) 0f else (current.midiChannel + 1) / 16f
            // Transpose -12..12 maps onto 0..1, so +3 gives 15/24 = 0.625. The SeekBar shows the
            // same value as a whole step from 0 to 24.
            knobTranspose?.value = (current.transpose + 12) / 24f
            seekTranspose?.progress = current.transpose + 12
            // Octave shift -3..3 maps onto 0..1, so 0 sits at the centre, 0.5.
            knobOctave?.value = (current.octaveShift + 3f) / 6f
            
            knobLowerKey?.value = unmapNote(current.minNote)
            knobUpperKey?.value = unmapNote(current.maxNote)
            knobMinVel?.value = current.minVelocity / 127f
            knobMaxVel?.value = current.maxVelocity / 127f

            // Define a change listener that applies settings immediately
            knobTranspose?.onValueChangeListener = { value ->
                val intVal = (value * 24 - 12).toInt()
                if (seekTranspose?.progress != intVal + 12) {
                    // The progress is set only when it differs. Because this change is not from
                    // the user, the SeekBar listener ignores it, so the two controls do not update
                    // each other in a loop.
                    seekTranspose?.progress = intVal + 12
                }
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            
            seekTranspose?.setOnSeekBarChangeListener(object : android.widget.SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: android.widget.SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only user drags are handled here; changes made by the code come from the
                    // transpose knob and are skipped.
                    if (fromUser) {
                        // Progress 0..24 maps back to a knob position, so 18 becomes 0.75, which
                        // applySettings reads as +6.
                        val value = progress / 24f
                        knobTranspose?.value = value
                        applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
                    }
                }
                override fun onStartTrackingTouch(seekBar: android.widget.SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: android.widget.SeekBar?) {}
            })

            knobChannel?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            knobOctave?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            knobLowerKey?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            knobUpperKey?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            knobMinVel?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }
            knobMaxVel?.onValueChangeListener = { _ ->
                applySettings(knobTranspose, knobOctave, knobChannel, knobLowerKey, knobUpperKey, knobMinVel, knobMaxVel)
            }

        } catch (e: Exception) {
            Log.e("MidiSplitFragment", "Fatal error in onViewCreated", e)
        }
    }

    private fun unmapNote(note: Int): Float {
        return note / 127f
    }

    /**
     * toInt truncates, so a position that lands just below a whole number gives the lower note.
     */
    private fun mapNote(value: Float): Int {
        return (value * 127).toInt()
    }

    /**
     * A missing knob falls back to its neutral value: centre for transpose and octave, and the
     * full 0..127 range for notes and velocities.
     */
    private fun applySettings(
        knobTranspose: KnobView?,
        knobOctave: KnobView?,
        knobChannel: KnobView?,
        knobLowerKey: KnobView?,
        knobUpperKey: KnobView?,
        knobMinVel: KnobView?,
        knobMaxVel: KnobView?
    ) {
        try {
            // Truncation goes toward zero, so position 0.6 gives 2.4, stored as 2, and position
            // 0.4 gives -2.4, stored as -2.
            val transpose = ((knobTranspose?.value ?: 0.5f) * 24 - 12).toInt()
            // Position 0.5 gives octave 0, and 0.7 gives 1.2, stored as 1.
            val octaveShift = ((knobOctave?.value ?: 0.5f) * 6 - 3).toInt()
            val channelValue = knobChannel?.value ?: 0f
            // Below 0.03 the knob means "any channel" (-1). Otherwise it inverts how onViewCreated
            // sets knobChannel: channel 0 is stored as 1/16 = 0.0625, and 0.0625 * 16 - 1 = 0. The
            // result is clamped to 0..15.
            val midiChannel = if (channelValue < 0.03f) -1 else (channelValue * 16 - 1).toInt().coerceIn(0, 15)
            val minNote = mapNote(knobLowerKey?.value ?: 0f)
            val maxNote = mapNote(knobUpperKey?.value ?: 1f)

            // The enabled flag is always true. Velocities are scaled to 0..127 and truncated, in
            // the same way as notes.
            audioEngine.setMidiSplit(
                trackIndex,
                true,
                minNote,
                maxNote,
                transpose,
                octaveShift,
                midiChannel,
                ((knobMinVel?.value ?: 0f) * 127).toInt(),
                ((knobMaxVel?.value ?: 1f) * 127).toInt()
            )
        } catch (e: Exception) {
            // The error is logged and not passed on, so the knobs keep their current positions.
            Log.e("MidiSplitFragment", "Error in apply()", e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the interceptor tied to this view, and the next onViewCreated builds a new one.
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
