/*
 * Mutable settings, disabled by default, with pan at 0.5 and all gains zero.
 */
package com.ellavex.playersf2

data class EQSettings(
    var enabled: Boolean = false,
    var pan: Float = 0.5f,
    var lfoRate: Float = 0.0f,
    var lowGain: Float = 0.0f,
    var midGain: Float = 0.0f,
    var highGain: Float = 0.0f
)
