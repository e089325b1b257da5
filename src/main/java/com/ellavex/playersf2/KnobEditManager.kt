package com.ellavex.playersf2

/**
 * Singleton para gerenciar o estado de edição dos knobs
 */
object KnobEditManager {

    /**
     * Only one knob may be in edit mode at a time; replacing it locks the previous one.
     */
    private var activeKnob: KnobView? = null
    private val listeners = mutableListOf<OnEditStateChangeListener>()

    interface OnEditStateChangeListener {
        fun onEditStateChanged(isEditing: Boolean)
    }

    fun getActiveKnob(): KnobView? = activeKnob

    fun setActiveKnob(knob: KnobView?) {
        // Se já tinha um knob ativo, desativa ele primeiro
        if (knob == activeKnob) return

        // Lock the old knob before swapping, otherwise two knobs would stay editable.
        activeKnob?.lockKnob()
        activeKnob = knob

        // Notifica listeners
        notifyEditStateChanged(knob != null)
    }

    fun isKnobActive(knob: KnobView): Boolean {
        return activeKnob == knob
    }

    fun hasActiveKnob(): Boolean {
        return activeKnob != null
    }

    /**
     * Processa touch event para o knob ativo
     */
    fun handleTouchEvent(deltaY: Float): Boolean {
        // Returns false when no knob is active so the caller can let the touch through.
        return activeKnob?.let {
            it.adjustValue(deltaY)
            true
        } ?: false
    }

    fun addEditStateChangeListener(listener: OnEditStateChangeListener) {
        // Duplicate registrations are ignored so a listener is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeEditStateChangeListener(listener: OnEditStateChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyEditStateChanged(isEditing: Boolean) {
        listeners.forEach { it.onEditStateChanged(isEditing) }
    }
}
