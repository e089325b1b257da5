package com.ellavex.playersf2

import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

/**
 * Gerenciador de interceptação de eventos de scroll
 */
class KnobScrollInterceptor(
    private val scrollView: ScrollView
) : View.OnTouchListener, KnobEditManager.OnEditStateChangeListener {

    private var isIntercepting = false
    private var lastY = 0f

    init {
        KnobEditManager.addEditStateChangeListener(this)
        scrollView.setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Se há knob em edição, processa o touch
        if (KnobEditManager.hasActiveKnob()) {
            // While a knob is active, vertical drags on the scroll view adjust the knob instead of
            // scrolling.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastY = event.y
                    isIntercepting = true
                    return true // Consome o evento
                }

                MotionEvent.ACTION_MOVE -> {
                    if (isIntercepting) {
                        // Upward drag gives a positive delta, e.g. lastY 200 to y 180 yields +20.
                        val deltaY = lastY - event.y
                        KnobEditManager.handleTouchEvent(deltaY)
                        // Reset the reference point so each move reports only the incremental
                        // distance.
                        lastY = event.y
                        return true // Consome o evento
                    }
                }

                // End of the gesture; a later MOVE is ignored until a new DOWN arrives.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    isIntercepting = false
                }
            }

            // Quando há knob ativo, consome TODOS os eventos para evitar scroll
            return true
        }

        // Sem knob ativo, permite scroll normal
        return false
    }

    override fun onEditStateChanged(isEditing: Boolean) {
        // When editing ends mid-gesture, stop intercepting so stray MOVE events are not applied.
        if (!isEditing) {
            isIntercepting = false
        }
    }

    /**
     * Must be called on teardown, because the singleton keeps a reference to this listener.
     */
    fun cleanup() {
        KnobEditManager.removeEditStateChangeListener(this)
        scrollView.setOnTouchListener(null)
    }
}
