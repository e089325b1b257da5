/*
 * Checks MIDI learn in MidiMapActivity. A Learn tap arms a row, and the next control change fed to
 * a MidiControlReceiver built on the application's mapping manager becomes that row's CC: it shows
 * as "CC: n" and is stored so a fresh MidiMappingManager reads it back. Clear All, once confirmed
 * in its dialog, must empty both the live mappings and the stored ones. A second Learn tap disarms
 * the row. JUnit builds a new instance for each test, so each test gets its own activity.
 */
package com.ellavex.playersf2

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MidiMapTest {
    private val app = ApplicationProvider.getApplicationContext<PlayerSf2Application>()
    private val activity = Robolectric.buildActivity(MidiMapActivity::class.java).setup().get()
    private val container = activity.findViewById<LinearLayout>(R.id.mappingContainer)

    // Child 0 is the global block, then tracks 1..8.
    private fun track3Vol() = container.getChildAt(3).findViewById<TextView>(R.id.textCcVol)
    private fun track3Learn() = container.getChildAt(3).findViewById<Button>(R.id.btnLearnVol)

    private fun sendCc(cc: Int) {
        // Status 0xB0 is control change on channel 1, followed by the controller number and value
        // 64; offset 0 with count 3 covers all three bytes.
        MidiControlReceiver(app.mappingManager).send(byteArrayOf(0xB0.toByte(), cc.toByte(), 64), 0, 3)
        // Drains the main looper so a label change posted there has run before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun learnShowsCcPersistsAndClearAllRemovesIt() {
        track3Learn().performClick()
        sendCc(21)
        assertEquals("CC: 21", track3Vol().text.toString())
        // A fresh manager rather than app.mappingManager, so the CC must have been stored where a
        // new instance can read it.
        assertEquals(21, MidiMappingManager(app).getCcForTarget(2, MappingType.VOLUME))

        activity.findViewById<Button>(R.id.btnClearAll).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("CC: --", track3Vol().text.toString())
        assertNull(app.mappingManager.getCcForTarget(2, MappingType.VOLUME))
        // Checked on a fresh manager too, so the stored mapping must be gone and not only the live
        // one.
        assertNull(MidiMappingManager(app).getCcForTarget(2, MappingType.VOLUME))
    }

    @Test
    fun secondTapCancelsLearning() {
        track3Learn().performClick()
        track3Learn().performClick()
        // The label going back to "Aprender" shows learning is off; the CC sent next must then map
        // nothing.
        assertEquals("Aprender", track3Learn().text.toString())
        sendCc(21)
        assertEquals("CC: --", track3Vol().text.toString())
        assertNull(app.mappingManager.getCcForTarget(2, MappingType.VOLUME))
    }
}
