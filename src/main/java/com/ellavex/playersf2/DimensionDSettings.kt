/*
 * Mutable settings, disabled by default, with depth and mix starting at zero.
 */
package com.ellavex.playersf2

data class DimensionDSettings(
    var enabled: Boolean = false,
    var rate: Float = 0.5f,
    var depth: Float = 0.0f,
    var mix: Float = 0.0f,
    var crossMix: Float = 0.0f,
    var highPass: Float = 100f
)
