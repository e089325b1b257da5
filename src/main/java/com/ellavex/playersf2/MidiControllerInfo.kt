package com.ellavex.playersf2

/**
 * One known controller of MidiControllerDatabase and the kinds of controls it has.
 */
data class MidiControllerInfo(
    val name: String,
    val manufacturer: String,
    val type: ControllerType,
    val hasFaders: Boolean,
    val hasKnobs: Boolean,
    val hasPads: Boolean,
    val hasKeys: Boolean
)
