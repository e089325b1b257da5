/*
 * Exercises two model pieces without any activity. MidiControllerDatabase turns a device name into
 * a capability label, and StateManager writes an AppState to a file and reads it back. The round
 * trip is checked with assertEquals, so it relies on AppState and its nested effect objects
 * comparing by value over every field set here.
 */
package com.ellavex.playersf2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ModelTest {

    @Test
    fun capabilitiesComeFromTheControllerFlags() {
        assertEquals("Keys, Pads, Knobs", MidiControllerDatabase.getControllerCapabilities("MPK Mini"))
        // The model named in the device name wins over its maker's first entry (nanoKONTROL2)
        assertEquals("Keys, Knobs", MidiControllerDatabase.getControllerCapabilities("KORG minilogue"))
        // A name the database does not recognise is expected to give the label "Desconhecido".
        assertEquals("Desconhecido", MidiControllerDatabase.getControllerCapabilities("Unknown Synth"))
        assertEquals("Generic MIDI", MidiControllerDatabase.getControllerCapabilities("Arduino MIDI"))
    }

    @Test
    fun appStateSurvivesInternalFileRoundTrip() {
        val context = RuntimeEnvironment.getApplication()
        // Sets one field in each of four effect groups, so a group dropped by save or load makes
        // the comparison fail.
        val effects = TrackEffects().apply {
            eq.lowGain = -6f
            compressor.enabled = true
            sound.cutoff = 0.3f
            midiSplit.minNote = 48
        }
        val state = AppState(
            listOf(TrackState("Piano", "piano.sf2", 2, "Grand", 0.5f, false, effects), TrackState(name = "Track 2")),
            listOf(MidiMappingData(7, 0, "VOLUME"))
        )
        val file = File(context.filesDir, "config.json")

        StateManager(context).saveStateToInternalFile(state, file)

        // A second StateManager instance reads the file back, so nothing held in the writer's
        // memory can make the test pass.
        assertEquals(state, StateManager(context).loadStateFromInternalFile(file))
    }
}
