/*
 * Tests KnobView's value clamping and listener. Through synthetic touch events it also checks how
 * KnobEditManager hands edit focus from one knob to another. touch sends each (action, y) step at
 * x 10. tap presses and releases at one point, and drag moves upward by the given number of
 * pixels.
 */
package com.ellavex.playersf2

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KnobViewTest {

    private fun knob() = KnobView(RuntimeEnvironment.getApplication())

    private fun touch(knob: KnobView, vararg steps: Pair<Int, Float>) = steps.forEach { (action, y) ->
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
    }

    private fun tap(knob: KnobView) = touch(knob, MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_UP to 100f)

    private fun drag(knob: KnobView, up: Float) =
        touch(knob, MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 200f - up, MotionEvent.ACTION_UP to 200f - up)

    @Test
    fun valueClampsAndAdjustValueMovesItAndTellsTheListener() {
        val knob = knob()
        var heard: Float? = null
        knob.onValueChangeListener = { heard = it }

        // Assigning value directly clamps 1.5 to 1. The null check after the next assignment shows
        // that direct assignment does not call the listener.
        knob.value = 1.5f
        assertEquals(1f, knob.value)
        knob.value = 0.2f
        assertNull(heard)

        // From 0.2, adjustValue(150) gives 0.7, so 150 units move the knob by 0.5. Unlike direct
        // assignment, this path reports to the listener.
        knob.adjustValue(150f)
        assertEquals(0.7f, knob.value, 1e-4f)
        assertEquals(0.7f, heard!!, 1e-4f)
    }

    @Test
    fun tapMakesTheKnobActiveAndAnotherKnobsTapLocksIt() {
        val first = knob()
        val second = knob()

        tap(first)
        assertSame(first, KnobEditManager.getActiveKnob())
        // The first tap made this knob active, so the drag moves it, here to 0.2.
        drag(first, 60f)
        assertEquals(0.2f, first.value, 1e-4f)

        tap(second)
        assertSame(second, KnobEditManager.getActiveKnob())
        // Once the second knob is active, the same drag on the first leaves it unchanged at 0.2.
        drag(first, 60f)
        assertEquals(0.2f, first.value, 1e-4f)

        // Tapping the active knob again clears the active knob.
        tap(second)
        assertNull(KnobEditManager.getActiveKnob())
    }
}
