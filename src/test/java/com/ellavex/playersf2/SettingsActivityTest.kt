/*
 * Checks SettingsActivity against the shared audio engine. The test-tone button starts a tone that
 * AudioOutputStub hears and stops it again. Saving a new buffer size must write buffer_size_frames
 * to PlayerSf2Prefs and restart the running engine with that size. The engine is started before
 * the activity opens, and stopEngine stops it after the test.
 */
package com.ellavex.playersf2

import android.widget.Button
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.stubs.AudioOutputStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()

    @After
    fun stopEngine() = app.audioEngine.stop()

    @Test
    fun testToneSoundsAndSaveRestartsTheEngineWithTheChosenBuffer() {
        app.audioEngine.start()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val testButton = settings.findViewById<Button>(R.id.btnTestAudio)
        // The first tap starts the tone and relabels the button "Parar Teste"; the second tap is
        // expected to stop the tone.
        testButton.performClick()
        assertEquals("Parar Teste", testButton.text.toString())
        assertTrue(AudioOutputStub.awaitSound())
        testButton.performClick()
        assertTrue(AudioOutputStub.awaitSilence())

        // The assertions below require that spinner position 3 stands for 1024 frames.
        settings.findViewById<Spinner>(R.id.spinnerBufferSize).setSelection(3)
        settings.findViewById<Button>(R.id.btnSaveSettings).performClick()
        assertTrue(settings.isFinishing)
        // The new size may not be in place when performClick returns, so bufferSizeFrames is
        // polled every 10 ms for up to 3 s; on timeout the assertion below fails.
        val end = System.currentTimeMillis() + 3000
        while (app.audioEngine.bufferSizeFrames != 1024 && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1024, app.getSharedPreferences("PlayerSf2Prefs", 0).getInt("buffer_size_frames", 0))
        assertEquals(1024, app.audioEngine.bufferSizeFrames)
        // A silent buffer written after this point shows the restarted engine is writing output
        // again, without the test tone.
        assertTrue(AudioOutputStub.awaitSilence())
    }
}
