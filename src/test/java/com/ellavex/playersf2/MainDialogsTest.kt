/*
 * Exercises the main screen's dialogs: library import, timbre selection, track settings, reorder
 * and saved configurations. One activity controller per test is set up before each test, with SF2
 * loads allowed. pickResult answers the latest for-result request with a file URI and idles, so a
 * helper can click a button and then answer the picker it opened. openTimbre returns the timbre
 * dialog's view, and choose picks a bank, waits for its presets and picks one.
 */
package com.ellavex.playersf2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ellavex.playersf2.databinding.ItemTrackBinding
import com.ellavex.playersf2.stubs.AudioOutputStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainDialogsTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()
    private val engine get() = app.audioEngine
    /**
     * Built once per test instance; launch takes it through setup before each test.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity get() = controller.get()
    /**
     * show1.json in the app's external Saves folder, where saving a configuration named show1
     * writes it.
     */
    private val saves get() = File(app.getExternalFilesDir("Saves"), "show1.json")

    @Before
    fun launch() {
        // Called before setup so it is already in place for anything the launch loads.
        allowSf2Loads(app)
        controller.setup()
    }

    @After
    fun stopEngine() = engine.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(n: Int) = ItemTrackBinding.bind(activity.findViewById(
        listOf(R.id.track1, R.id.track2, R.id.track3, R.id.track4, R.id.track5, R.id.track6, R.id.track7, R.id.track8)[n - 1]))

    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        idle()
    }

    private fun pickResult(file: File) {
        // Uses the latest for-result request, so the result goes back to the request the click
        // just made.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    private fun importSf2(name: String, vararg presets: String) {
        // The library button starts the picker, and the freshly written test file is the answer.
        click(activity.window.decorView, R.id.btnLibrary)
        pickResult(writeTestSf2(File(app.cacheDir, name), *presets))
    }

    private fun openTimbre(track: Int): View {
        // Tapping the instrument name opens the timbre dialog, which is found by its tag "timbre".
        row(track).textInstrumentName.performClick()
        idle()
        return (activity.supportFragmentManager.findFragmentByTag("timbre") as TimbreSelectionDialog).requireView()
    }

    private fun RecyclerView.clickItem(text: String) {
        // A RecyclerView creates item views only during layout, so the list is measured and laid
        // out at a fixed 800 by 1200 before its children are read. Items are matched by a text
        // suffix.
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 1200)
        (0 until childCount).map { getChildAt(it) as TextView }.first { it.text.endsWith(text) }.performClick()
    }

    private fun View.choose(file: String, preset: String) {
        findViewById<RecyclerView>(R.id.rvBancos).clickItem(file)
        val presets = findViewById<RecyclerView>(R.id.rvInstruments)
        // Presets are parsed on a background thread
        repeat(200) { if (presets.adapter!!.itemCount == 0) { Thread.sleep(10); idle() } }
        presets.clickItem(preset)
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Depth-first search that returns the first EditText it finds, or null when there is none.
     */
    private fun editTextIn(view: View): EditText? = view as? EditText
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editTextIn(g.getChildAt(it)) } }

    @Test
    fun importedSf2IsListedInTimbreSelection() {
        importSf2("piano.sf2", "Piano", "Strings")
        assertEquals("Importado para a biblioteca", ShadowToast.getTextOfLatestToast())
        val banks = openTimbre(1).findViewById<RecyclerView>(R.id.rvBancos)
        // One imported file gives one bank.
        assertEquals(1, banks.adapter!!.itemCount)

        // Closed after the file's presets were read, before they reach the list
        banks.clickItem("piano.sf2")
        // The sleep lets the background read finish before the dismiss. The test passes if that
        // late result arriving after dismiss throws nothing.
        Thread.sleep(300)
        (activity.supportFragmentManager.findFragmentByTag("timbre") as TimbreSelectionDialog).dismiss()
        activity.supportFragmentManager.executePendingTransactions()
        idle()
    }

    @Test
    fun choosingPresetAndAliasShowsItOnTheRowAndTheTrackSounds() {
        importSf2("piano.sf2", "Piano", "Strings")
        val dialog = openTimbre(2)
        // Picks the second preset. The alias is set next and replaces the preset name on the row.
        dialog.choose("piano.sf2", "Strings")
        dialog.findViewById<EditText>(R.id.editAlias).setText("Lead")
        click(dialog, R.id.btnCarregar)

        assertEquals("Lead", row(2).textInstrumentName.text.toString())
        // Engine track 1 is row 2.
        engine.playNote(1, 60, 100)
        assertTrue(AudioOutputStub.awaitSound())
    }

    @Test
    fun limparClearsTheTrack() {
        importSf2("piano.sf2", "Piano")
        // Loads through the activity directly, so only the clearing goes through the dialog.
        activity.loadSf2FromLibrary(1, "piano.sf2", 0, "Piano")
        // Limpar empties the track: the row shows "Vazio" and the engine has no presets for it.
        click(openTimbre(2), R.id.btnLimpar)
        assertEquals("Vazio", row(2).textInstrumentName.text.toString())
        assertTrue(engine.getPresets(1).isEmpty())
    }

    @Test
    fun cancelAfterPreviewRestoresThePreviousInstrument() {
        importSf2("piano.sf2", "Piano")
        importSf2("organ.sf2", "Organ")
        activity.loadSf2FromLibrary(1, "piano.sf2", 0, "Piano")
        // Choosing a preset already changes the engine's track before anything is loaded, which
        // the next line confirms.
        openTimbre(2).choose("organ.sf2", "Organ")
        assertTrue(engine.getPresets(1).single().endsWith("Organ"))

        (activity.supportFragmentManager.findFragmentByTag("timbre") as TimbreSelectionDialog).requireDialog().cancel()
        idle()
        assertTrue(engine.getPresets(1).single().endsWith("Piano"))
        assertEquals("Piano", row(2).textInstrumentName.text.toString())
    }

    @Test
    fun trackSettingsRenamesAndSwitchesPreset() {
        importSf2("piano.sf2", "Piano", "Strings")
        activity.loadSf2FromLibrary(1, "piano.sf2", 0, "Piano")
        row(2).btnTrackSettings.performClick()
        val dialog = latestAlert()
        dialog.findViewById<EditText>(R.id.editTrackName)!!.setText("Bass")
        // Selection 1 is the file's second preset.
        dialog.findViewById<Spinner>(R.id.spinnerPresets)!!.setSelection(1)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The row label now uses the new track name.
        assertEquals("Bass - ", row(2).textTrackNumber.text.toString())
        // The state is read from the prefs after the activity pauses and stops.
        controller.pause().stop()
        val saved = StateManager(app).loadStateFromPrefs()!!.tracks[1]
        assertEquals("Bass", saved.name)
        assertEquals(1, saved.presetIndex)
    }

    @Test
    fun reorderSavedSwapsTracksAndCancelKeepsThem() {
        importSf2("piano.sf2", "Piano")
        importSf2("organ.sf2", "Organ")
        activity.loadSf2FromLibrary(0, "piano.sf2", 0, "Piano")
        activity.loadSf2FromLibrary(1, "organ.sf2", 0, "Organ")
        // Row 1's fader is moved off the 0.8 default, so the check can see that a swap carries
        // volumes along with the tracks.
        row(1).fader.value = 0.3f

        fun reorderAndPress(button: Int) {
            click(activity.window.decorView, R.id.btnReorder)
            val dialog = ShadowDialog.getLatestDialog()
            (dialog.findViewById<RecyclerView>(R.id.recyclerViewTracks).adapter as ItemTouchHelperAdapter).onItemMove(0, 1)
            dialog.findViewById<Button>(button).performClick()
            idle()
        }

        // Cancel discards the move, so row 1 keeps Piano.
        reorderAndPress(R.id.btnCancelReorder)
        assertEquals("Piano", row(1).textInstrumentName.text.toString())

        reorderAndPress(R.id.btnSaveReorder)
        assertEquals("Organ", row(1).textInstrumentName.text.toString())
        assertEquals("Piano", row(2).textInstrumentName.text.toString())
        assertEquals(0.3f, row(2).fader.value, 0.001f)
        // Organ's row keeps the default 0.8 and Piano's row keeps 0.3.
        assertEquals(0.8f, row(1).fader.value, 0.001f)
        // The swap reaches the engine too: track 0 now holds Organ.
        assertTrue(engine.getPresets(0).single().endsWith("Organ"))
    }

    private fun openConfigAndSaveShow1(): View {
        click(activity.window.decorView, R.id.btnLoadConfig)
        // The configuration dialog is found by its tag "config".
        val config = (activity.supportFragmentManager.findFragmentByTag("config") as ConfigManagementDialog).requireView()
        click(config, R.id.btnSaveNew)
        val ask = latestAlert()
        // The name prompt's EditText is found by walking its window.
        editTextIn(ask.window!!.decorView)!!.setText("show1")
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return config
    }

    @Test
    fun configurationSavedChangedAndLoadedComesBack() {
        val config = openConfigAndSaveShow1()
        assertTrue(saves.exists())
        row(1).fader.value = 0.2f
        click(config, R.id.btnLoad)
        // Loading show1 brings back the 0.8 that was saved before the change to 0.2.
        assertEquals(0.8f, row(1).fader.value, 0.001f)
    }

    @Test
    fun exportedConfigurationImportsBack() {
        val config = openConfigAndSaveShow1()
        click(config, R.id.btnExport)
        val exported = File(app.cacheDir, "exported.json")
        // The export picker is answered with a cache file, which then holds the same JSON as the
        // saved file.
        pickResult(exported)
        assertEquals("Exportado", ShadowToast.getTextOfLatestToast())
        assertEquals(saves.readText(), exported.readText())

        row(1).fader.value = 0.2f
        click(config, R.id.btnImportDisk)
        pickResult(exported)
        // Importing the exported file brings back the saved 0.8.
        assertEquals(0.8f, row(1).fader.value, 0.001f)
    }

    @Test
    fun deleteRemovesTheConfigurationFile() {
        val config = openConfigAndSaveShow1()
        click(config, R.id.btnDelete)
        // Deleting asks for confirmation first; the positive button confirms.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(saves.exists())
    }

    @Test
    fun malformedJsonImportChangesNothing() {
        row(1).fader.value = 0.5f
        click(activity.window.decorView, R.id.btnLoadConfig)
        val config = (activity.supportFragmentManager.findFragmentByTag("config") as ConfigManagementDialog).requireView()
        click(config, R.id.btnImportDisk)
        // A broken JSON file is refused with a toast, and the earlier fader value of 0.5 stays.
        pickResult(File(app.cacheDir, "bad.json").apply { writeText("{ not json") })
        assertEquals("Arquivo inválido", ShadowToast.getTextOfLatestToast())
        assertEquals(0.5f, row(1).fader.value, 0.001f)
    }
}
