/*
 * Drives MIDI input end to end through MidiDeviceStub: a test plugs in a fake device, opens
 * SettingsActivity or MainActivity under Robolectric, sends raw MIDI bytes from the device, then
 * checks the settings table, a track fader or what AudioOutputStub hears. Note tests must call
 * launchWithPianoOnTrack1 before sending, because it writes a one-preset SoundFont and loads it on
 * track index 0. The audio engine belongs to the application and outlives each activity, so
 * stopEngine stops it after every test.
 */
package com.ellavex.playersf2

import android.content.Context
import android.os.Looper
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.databinding.ItemTrackBinding
import com.ellavex.playersf2.stubs.AudioOutputStub
import com.ellavex.playersf2.stubs.MidiDeviceStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MIDI input devices, as SettingsActivity lists them and MainActivity plays from them. */
@RunWith(RobolectricTestRunner::class)
class MidiInputTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()

    @After
    fun stopEngine() = app.audioEngine.stop()

    private fun settingsMidiTable(): List<String> {
        // The activity is fully set up first, so the table already holds whatever devices were
        // plugged in beforehand.
        val table = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().findViewById<TableLayout>(R.id.tableMidiInputs)
        // Skips child 0 and flattens every later row's TextView texts in row order, so one device
        // gives three cells: name, maker, capabilities.
        return (1 until table.childCount).map { table.getChildAt(it) as TableRow }
            .flatMap { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } }
    }

    private fun launchWithPianoOnTrack1(): MainActivity {
        // Must run before the load, or the zero free memory Robolectric reports makes the engine
        // refuse the SoundFont.
        allowSf2Loads(app)
        writeTestSf2(LibraryManager(app).getFile("piano.sf2"), "Piano")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
            .apply { loadSf2FromLibrary(0, "piano.sf2", 0, "Piano") }
    }

    @Test
    fun settingsListsDeviceWithItsCapabilities() {
        MidiDeviceStub.plugIn("nanoKONTROL2", "KORG")
        assertEquals(listOf("nanoKONTROL2", "KORG", "Faders, Knobs"), settingsMidiTable())
    }

    @Test
    fun settingsSaysWhenNoDeviceIsPlugged() {
        assertEquals(listOf("Nenhum dispositivo MIDI detectado"), settingsMidiTable())
    }

    @Test
    fun deviceConnectedAtStartPlaysAndStopsNotes() {
        val keys = MidiDeviceStub.plugIn("Keystation 49", "M-Audio")
        launchWithPianoOnTrack1()
        // 0x90 is note-on on channel 1 (high nibble 9, channel 0), note 69 is A4 and velocity is
        // 100; the 0x80 sent below is the matching note-off.
        MidiDeviceStub.send(keys, 0, 0x90, 69, 100)
        // awaitSound only counts buffers written after the call, so an earlier sound cannot
        // satisfy it.
        assertTrue(AudioOutputStub.awaitSound())
        MidiDeviceStub.send(keys, 0, 0x80, 69, 0)
        assertTrue(AudioOutputStub.awaitSilence())
    }

    @Test
    fun mappedCcFromDeviceMovesTheFader() {
        val nano = MidiDeviceStub.plugIn("nanoKONTROL2", "KORG")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The mapping is added after the activity is set up, so the incoming CC must be matched
        // against the mapping as it stands when the CC arrives.
        app.mappingManager.addMapping(0, MappingTarget(2, MappingType.VOLUME))
        // Control change on channel 1, controller 0, value 127, the top of the 0..127 range; the
        // test expects it to move the fader of track index 2 to 1.0.
        MidiDeviceStub.send(nano, 0, 0xB0, 0, 127)
        // Drains the main looper, so any fader update posted there by the MIDI path has run before
        // the value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, ItemTrackBinding.bind(activity.findViewById(R.id.track3)).fader.value, 0.001f)
    }

    @Test
    fun devicePluggedInLaterIsConnectedAndUnpluggingLeavesNoNoteSounding() {
        // commit writes synchronously, so pnp_enabled is set before MainActivity starts and the
        // device plugged in afterwards gets connected.
        app.getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE).edit().putBoolean("pnp_enabled", true).commit()
        launchWithPianoOnTrack1()
        val keys = MidiDeviceStub.plugIn("Keystation 49", "M-Audio")
        MidiDeviceStub.send(keys, 0, 0x90, 69, 100)
        assertTrue(AudioOutputStub.awaitSound())
        // No note-off is sent, so the silence that follows must come from the app reacting to the
        // removal.
        MidiDeviceStub.unplug(keys)
        assertTrue(AudioOutputStub.awaitSilence())
    }
}
