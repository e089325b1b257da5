/*
 * Drives the application's audio engine and reads its output through AudioOutputStub, whose await
 * helpers wait for sound or for silence. Every test starts the engine before it runs and stops it
 * after. loadPiano allows SF2 loads and loads a one-preset test file on track 0.
 */
package com.ellavex.playersf2

import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.stubs.AudioOutputStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The Java fallback synth, as the app runs it without libplayersf2. */
@RunWith(RobolectricTestRunner::class)
class AudioEngineTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()
    private val engine get() = app.audioEngine

    @Before
    fun startEngine() = engine.start()

    @After
    fun stopEngine() = engine.stop()

    private fun loadPiano() {
        allowSf2Loads(app)
        assertTrue(engine.loadSf2(0, writeTestSf2(File(app.filesDir, "piano.sf2"), "Piano").path))
    }

    @Test
    fun loadedTrackSoundsOnPlayNoteAndFallsSilentOnStopNote() {
        // With 48000 Hz and 4800-frame buffers, one buffer is 100 ms. The zero-crossing count
        // below depends on that.
        engine.restart(-1, 48000, 4800) // 100 ms buffers
        loadPiano()
        engine.playNote(0, 69, 100)
        // Waiting for sound twice means the buffer read below is a later one, not the one where
        // the note began.
        assertTrue(AudioOutputStub.awaitSound() && AudioOutputStub.awaitSound())
        // A whole buffer of note 69 holds 44 periods of 440 Hz, the same on both channels
        val frames = AudioOutputStub.lastSound.toList().chunked(2)
        assertTrue(frames.all { it[0] == it[1] })
        // Each period crosses zero twice, so the left channel should change sign 88 times. The
        // tolerance of 2 allows for where the buffer edges fall.
        assertEquals(88f, frames.zipWithNext().count { (a, b) -> (a[0] < 0) != (b[0] < 0) }.toFloat(), 2f)
        engine.stopNote(0, 69)
        assertTrue(AudioOutputStub.awaitSilence())
    }

    @Test
    fun noteOutsideActiveSplitStaysSilent() {
        loadPiano()
        // Turns on a split covering notes 60 to 72 on track 0.
        engine.setMidiSplit(0, true, 60, 72, 0, 0)
        engine.playNote(0, 80, 100)
        // Note 80 lies above the split, so half a second with no sound is expected. Note 64 lies
        // inside it and sounds.
        assertFalse(AudioOutputStub.awaitSound(500))
        engine.playNote(0, 64, 100)
        assertTrue(AudioOutputStub.awaitSound())
    }

    @Test
    fun testToneSoundsUntilSwitchedOff() {
        engine.setTestTone(true)
        assertTrue(AudioOutputStub.awaitSound())
        engine.setTestTone(false)
        assertTrue(AudioOutputStub.awaitSilence())
    }
}
