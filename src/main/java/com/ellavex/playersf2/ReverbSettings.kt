/*
 * Mutable reverb on/off flag with dry, wet and room-size levels.
 */
package com.ellavex.playersf2

data class ReverbSettings(
    var enabled: Boolean = false,
    var dry: Float = 1f,
    var wet: Float = 0f,
    var roomSize: Float = 0.5f
)
