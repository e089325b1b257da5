/*
 * Drives TrackEditorActivity for track index 2 one tab at a time. Each test selects a tab with the
 * tab helper, presses that effect's power button where there is one and turns one knob, then reads
 * the result from the engine's TrackEffects or MIDI split for that track. openEditor builds the
 * activity from the very intent TrackEditorActivity.start sends, so its extras are the real ones.
 * After every test, tracksOtherThanTheEditedOneStayDefault checks track index 0, and a change
 * there means the editor wrote to the wrong track.
 */
package com.ellavex.playersf2

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TrackEditorTest {

    private val app = RuntimeEnvironment.getApplication() as PlayerSf2Application
    private val engine get() = app.audioEngine
    /**
     * Set in openEditor before each test.
     */
    private lateinit var activity: TrackEditorActivity

    @Before
    fun openEditor() {
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        TrackEditorActivity.start(opener, 2, "Track 3")
        // Under Robolectric the opener only records the start request; nextStartedActivity takes
        // that intent so it can be launched here.
        val intent = shadowOf(opener).nextStartedActivity
        activity = Robolectric.buildActivity(TrackEditorActivity::class.java, intent).setup().get()
    }

    @After
    fun tracksOtherThanTheEditedOneStayDefault() {
        // TrackEffects() holds the defaults, so equality means no field of track index 0 was
        // touched.
        assertEquals(TrackEffects(), engine.getTrackEffects(0))
    }

    /**
     * Turns a knob by a relative drag amount; each test's expected value pins how that amount maps
     * onto the parameter.
     */
    private fun View.turn(knobId: Int, up: Float) = findViewById<KnobView>(knobId).adjustValue(up)

    private fun View.power(buttonId: Int) = findViewById<ImageButton>(buttonId).performClick()

    @Test
    fun eqTab() {
        val page = activity.tab(0)
        // The power button is expected to enable the effect, which the assertion on enabled below
        // checks.
        page.power(R.id.btnEqPower)
        page.turn(R.id.knobLow, 60f)
        val eq = engine.getTrackEffects(2).eq
        assertTrue(eq.enabled)
        assertEquals(4.8f, eq.lowGain, 0.01f)
    }

    @Test
    fun reverbTab() {
        val page = activity.tab(1)
        page.power(R.id.btnReverbPower)
        page.turn(R.id.knobWet, 90f)
        val reverb = engine.getTrackEffects(2).reverb
        assertTrue(reverb.enabled)
        assertEquals(0.3f, reverb.wet, 0.01f)
    }

    @Test
    fun chorusTab() {
        val page = activity.tab(2)
        page.power(R.id.btnChorusPower)
        page.turn(R.id.knobRate, 150f)
        val chorus = engine.getTrackEffects(2).chorus
        assertTrue(chorus.enabled)
        assertEquals(5f, chorus.rate, 0.01f)
    }

    @Test
    fun dimensionDTab() {
        val page = activity.tab(3)
        page.power(R.id.btnDimDPower)
        page.turn(R.id.knobCrossMix, 30f)
        val dimD = engine.getTrackEffects(2).dimensionD
        assertTrue(dimD.enabled)
        assertEquals(0.1f, dimD.crossMix, 0.01f)
    }

    @Test
    fun compressorTab() {
        val page = activity.tab(4)
        page.power(R.id.btnCompPower)
        page.turn(R.id.knobThreshold, 100f)
        val comp = engine.getTrackEffects(2).compressor
        assertTrue(comp.enabled)
        assertEquals(0f, comp.threshold, 0.01f)
    }

    @Test
    fun soundTab() {
        val page = activity.tab(5)
        // The Sound tab has no power button, so attack and fine tune are expected to apply
        // directly.
        page.turn(R.id.knobAttack, 30f)
        page.turn(R.id.knobFineTune, 30f)
        val sound = engine.getTrackEffects(2).sound
        assertEquals(200f, sound.attack, 0.5f)
        assertEquals(20f, sound.fineTune, 0.01f)
    }

    @Test
    fun midiSetupTab() {
        val page = activity.tab(6)
        // Lowering only the upper key is expected to make the split active while the lower key
        // stays at 0.
        page.turn(R.id.knobUpperKey, -150f)
        val split = engine.getMidiSplit(2)
        assertTrue(split.isActive)
        assertEquals(0 to 63, split.minNote to split.maxNote)
        val upper = page.findViewById<KnobView>(R.id.knobUpperKey)
        // The formatter names note numbers with 60 as C4, so 63 is three semitones up: C4, C#4,
        // D4, D#4.
        assertEquals("D#4", upper.valueFormatter!!(upper.value))
    }
}
