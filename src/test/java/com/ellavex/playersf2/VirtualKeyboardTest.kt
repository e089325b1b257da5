/*
 * One long scenario for VirtualKeyboardActivity. MainActivity loads a SoundFont on track index 2
 * and renames track 7 in its settings dialog, then the keyboard button's intent is launched by
 * hand. The test checks that the track spinner shows the new name, that a key plays on the chosen
 * track until it is released, and that Octave Up raises the next key by 12 semitones. The engine's
 * activity listener and the piano's listener are both wrapped, so the test records calls and still
 * forwards each one to the app.
 */
package com.ellavex.playersf2

import android.content.DialogInterface
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.databinding.ItemTrackBinding
import com.ellavex.playersf2.stubs.AudioOutputStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VirtualKeyboardTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()

    @After
    fun stopEngine() = app.audioEngine.stop()

    @Test
    fun keyPlaysChosenTrackAndOctaveUpRaisesIt12() {
        allowSf2Loads(app)
        // Written under filesDir/virtual_instruments, where loadSf2FromLibrary is expected to find
        // "k.sf2".
        writeTestSf2(File(app.filesDir, "virtual_instruments/k.sf2"), "Piano")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Track index 2 gets the only loaded preset, and it is the track the keyboard plays later.
        main.loadSf2FromLibrary(2, "k.sf2", 0, "Piano")
        // Track 7 renamed in its settings dialog just before the keyboard opens
        ItemTrackBinding.bind(main.findViewById(R.id.track7)).btnTrackSettings.performClick()
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.editTrackName)!!.setText("Baixo")
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Drains the main looper so the rename has been applied before the keyboard reads the
        // track names.
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.btnKeyboard).performClick()
        // The start request is only recorded, and nextStartedActivity takes it so the keyboard can
        // be launched below.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(VirtualKeyboardActivity::class.java.name, intent.component?.className)
        // MainActivity is paused, as it would be while the keyboard is in front.
        controller.pause()
        val keyboard = Robolectric.buildActivity(VirtualKeyboardActivity::class.java, intent).setup().get()
        // Spinner item 6 is the seventh track, the one renamed to "Baixo".
        assertEquals("Baixo", keyboard.findViewById<Spinner>(R.id.spinnerTrack).adapter.getItem(6))

        val activeTracks = mutableListOf<Int>()
        val mainListener = app.audioEngine.midiActivityListener
        app.audioEngine.midiActivityListener = object : AudioEngine.MidiActivityListener {
            override fun onNoteActivity(trackIndex: Int, active: Boolean, velocity: Int) {
                if (active) activeTracks += trackIndex
                // Forwarding keeps MainActivity's own handling of note activity working while the
                // test records it; mainListener may be null, hence the safe call.
                mainListener?.onNoteActivity(trackIndex, active, velocity)
            }
        }
        // Selects track index 2, the one holding the SoundFont, so the keys make sound.
        keyboard.findViewById<Spinner>(R.id.spinnerTrack).setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()

        val piano = keyboard.findViewById<PianoView>(R.id.pianoView)
        // Robolectric may leave the view unlaid with width 0, so a fixed 700 x 200 layout gives
        // the touch point a real size.
        if (piano.width == 0) piano.layout(0, 0, 700, 200)
        val notes = mutableListOf<Int>()
        // The app's listener must already be set here, and it is kept so every note still reaches
        // it.
        val appListener = piano.listener!!
        piano.listener = object : PianoView.PianoListener {
            override fun onNoteOn(note: Int, velocity: Int) { notes += note; appListener.onNoteOn(note, velocity) }
            override fun onNoteOff(note: Int) = appListener.onNoteOff(note)
        }
        // Centre of the first white key, below the black keys.
        fun touch(action: Int) = piano.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, piano.width / 28f, piano.height * 0.9f, 0))

        // touch lands at width / 28, half of one fourteenth of the width, so half a key into the
        // first white key when 14 white keys are shown; with 700 x 200 that is x 25, y 180.
        touch(MotionEvent.ACTION_DOWN)
        assertTrue(AudioOutputStub.awaitSound())
        // Only track index 2 reported a note turning on, so the key went to the track chosen in
        // the spinner.
        assertEquals(listOf(2), activeTracks)
        touch(MotionEvent.ACTION_UP)
        assertTrue(AudioOutputStub.awaitSilence())

        val octave = keyboard.findViewById<TextView>(R.id.textOctave)
        val label = octave.text.toString()
        keyboard.findViewById<View>(R.id.btnOctaveUp).performClick()
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        // Both touches hit the same point, so after Octave Up the two recorded note numbers must
        // differ by exactly 12.
        assertEquals(notes[0] + 12, notes[1])
        assertNotEquals(label, octave.text.toString())
    }
}
