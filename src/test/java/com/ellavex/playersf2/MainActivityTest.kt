/*
 * Launches MainActivity under Robolectric and checks the main screen, from its eight track rows to
 * the mini player. row(n) binds the include for row n, counted from 1, to ItemTrackBinding.
 * withPiano writes a two-preset test SF2 into the library and loads its first preset on an engine
 * track counted from 0. sendCc sends a three-byte control change through MidiControlReceiver and
 * then idles the main looper, so updates posted to the UI run before the views are read. Every
 * test stops the engine afterwards.
 */
package com.ellavex.playersf2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.databinding.ItemTrackBinding
import com.ellavex.playersf2.databinding.LayoutMiniPlayerBinding
import com.ellavex.playersf2.stubs.AudioOutputStub
import com.ellavex.playersf2.ui.FaderView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()
    private val engine get() = app.audioEngine

    @After
    fun stopEngine() = engine.stop()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Rows in screen order; row(n) reads entry n-1.
     */
    private val trackIds = listOf(R.id.track1, R.id.track2, R.id.track3, R.id.track4, R.id.track5, R.id.track6, R.id.track7, R.id.track8)

    private fun MainActivity.row(n: Int) = ItemTrackBinding.bind(findViewById(trackIds[n - 1]))

    private fun MainActivity.withPiano(track: Int) = apply {
        allowSf2Loads(app)
        writeTestSf2(LibraryManager(app).getFile("piano.sf2"), "Piano", "Strings")
        loadSf2FromLibrary(track, "piano.sf2", 0, "Piano")
    }

    private fun sendCc(cc: Int, value: Int) {
        // 0xB0 is a MIDI control-change status on channel 1. It is followed by the controller
        // number and the value, and all three bytes are sent from offset 0.
        MidiControlReceiver(app.mappingManager).send(byteArrayOf(0xB0.toByte(), cc.toByte(), value.toByte()), 0, 3)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launchShowsEightTracksMasterAndMiniPlayerAndStartsEngine() {
        val activity = launch().get()
        // A row with no track name shows "Track n - ".
        for (n in 1..8) assertEquals("Track $n - ", activity.row(n).textTrackNumber.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<FaderView>(R.id.faderMaster).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.miniAudioPlayer).visibility)
        assertTrue(activity.findViewById<TextView>(R.id.textMemoryUsage).text.endsWith("MB"))
        // Launch starts the engine, and with no notes played its output stays silent.
        assertTrue(AudioOutputStub.awaitSilence())
    }

    @Test
    fun stateSavedByOneLaunchIsRestoredByTheNext() {
        val first = launch()
        // withPiano(1) loads engine track 1, which is row 2. Row 3's fader is set on its own. The
        // pause, stop and destroy give the activity the chance to save both before the second
        // launch.
        first.get().withPiano(1).row(3).fader.value = 0.3f
        first.pause().stop().destroy()

        val second = launch().get()
        assertEquals("Piano", second.row(2).textInstrumentName.text.toString())
        assertEquals(0.3f, second.row(3).fader.value, 0.001f)
    }

    @Test
    fun learnedCcMovesTheTrackFaderAndEngineVolume() {
        val activity = launch().get().withPiano(0)
        val row = activity.row(1)
        // Learn mode relabels the button "Cancelar". The next CC binds to this row, and the label
        // returns to "Aprender".
        row.btnLearn.performClick()
        assertEquals("Cancelar", row.btnLearn.text.toString())
        sendCc(21, 127)
        assertEquals("Aprender", row.btnLearn.text.toString())

        sendCc(21, 64)
        // The value maps linearly onto the fader: 64 / 127 ≈ 0.504.
        assertEquals(64 / 127f, row.fader.value, 0.001f)
        engine.playNote(0, 60, 100)
        // The VU meter shows the velocity scaled by the engine's track volume
        assertEquals((100 * (64 / 127f)).toInt(), row.vuMeter.progress)
    }

    @Test
    fun topBarButtonsOpenTheirScreens() {
        val activity = launch().get()
        fun click(id: Int) {
            activity.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // nextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the intent its own click started.
        fun opened() = shadowOf(activity).nextStartedActivity.component?.className

        click(R.id.btnKeyboard); assertEquals(VirtualKeyboardActivity::class.java.name, opened())
        click(R.id.btnSettings); assertEquals(SettingsActivity::class.java.name, opened())
        click(R.id.btnMidiMap); assertEquals(MidiMapActivity::class.java.name, opened())
        click(R.id.btnLibrary)
        // The library button opens a document picker for a result, not an activity of its own.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        click(R.id.btnLoadConfig)
        assertTrue(activity.supportFragmentManager.fragments.any { it is ConfigManagementDialog })
        click(R.id.btnReorder)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.recyclerViewTracks) != null)
        click(R.id.btnMiniPlayer)
        // The mini-player button hides the player that launch had shown.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.miniAudioPlayer).visibility)
    }

    @Test
    fun rowControlsReachTheEngine() {
        val main = launch()
        val activity = main.get().withPiano(2)
        val row = activity.row(3)
        // The row knobs are read as 0..1. The engine keeps attack in milliseconds, hence the
        // multiplication by ATTACK_MAX_MS, while cutoff compares directly.
        row.knobAttack.adjustValue(50f)
        row.knobCutoff.adjustValue(-50f)
        val sound = engine.getTrackEffects(2).sound
        assertEquals(row.knobAttack.value * SoundFragment.ATTACK_MAX_MS, sound.attack, 0.01f)
        assertEquals(row.knobCutoff.value, sound.cutoff, 0.001f)

        row.btnBlue.performClick()
        // The blue button makes engine track 2 the mapping manager's active track.
        assertEquals(2, app.mappingManager.getActiveTrack())

        // With the track toggled off, a played note leaves its VU meter at 0.
        row.toggleActive.performClick()
        engine.playNote(2, 60, 100)
        assertEquals(0, row.vuMeter.progress)

        row.btnActiveSetup.performClick()
        val editor = shadowOf(activity).nextStartedActivity
        assertEquals(TrackEditorActivity::class.java.name, editor.component?.className)
        // The editor receives the track index, counted from 0, as track_index.
        assertEquals(2, editor.getIntExtra("track_index", -1))

        // The editor's Sound tab turns the same attack; the row knob shows it once the main screen is back
        main.pause().stop()
        val editorScreen = Robolectric.buildActivity(TrackEditorActivity::class.java, editor).setup().get()
        editorScreen.tab(5).findViewById<KnobView>(R.id.knobAttack).adjustValue(90f)
        editorScreen.finish()
        main.restart().resume()
        // The row knob should match the engine's attack as changed on the editor's Sound tab.
        assertEquals(engine.getTrackEffects(2).sound.attack, row.knobAttack.value * SoundFragment.ATTACK_MAX_MS, 0.5f)
    }

    @Test
    fun mappedCcMovesMasterFader() {
        val activity = launch().get()
        // Maps CC 30 to master volume; the target carries -1 as its track.
        app.mappingManager.addMapping(30, MappingTarget(-1, MappingType.MASTER_VOLUME))
        sendCc(30, 127)
        // 127 is the top of the 0..127 CC range, so the master fader reaches 1.
        assertEquals(1f, activity.findViewById<FaderView>(R.id.faderMaster).value, 0.001f)
    }

    @Test
    fun miniPlayerButtonsDriveThePlayer() {
        val activity = launch().get()
        val player = LayoutMiniPlayerBinding.bind(activity.findViewById(R.id.miniAudioPlayer))
        val song = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(16)) }
        val uri = Uri.fromFile(song)
        // Registers a 60-second duration with no preparation delay for this URI with Robolectric's
        // media player shadow, so the 16-byte file can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(60_000, 0))
        var mediaPlayer: ShadowMediaPlayer? = null
        // Keeps the shadow of the player the activity creates, so the test can set its state and
        // fire its completion.
        ShadowMediaPlayer.setCreateListener { _, shadow -> mediaPlayer = shadow }

        // Play with nothing loaded asks for a file
        player.btnMp3Play.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        // Answers the picker with the song; loading it shows the file name.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals("song.mp3", player.mp3FileName.text.toString())

        player.btnMp3Play.performClick()
        player.btnMp3AB.performClick()
        // The first A-B press sets point A at the current position, 00:00 because playback has
        // just started.
        assertEquals("A: 00:00", player.textABStatus.text.toString())

        // Loop on: the track ends, a tick sees it stopped, then the completion restarts it
        player.btnMp3Loop.isChecked = true
        mediaPlayer!!.setState(ShadowMediaPlayer.State.PLAYBACK_COMPLETED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        mediaPlayer!!.invokeCompletionListener()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the restart, two seconds of idling should leave the seek bar near 2000, within
        // 100.
        assertEquals(2000f, player.mp3SeekBar.progress.toFloat(), 100f)
        player.btnMp3Stop.performClick()
        // Stop unloads the file and shows the empty label.
        assertEquals("Nenhum arquivo carregado", player.mp3FileName.text.toString())
    }
}
