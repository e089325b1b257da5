/*
 * Mutable sound parameters; cutoff defaults to 1.0, every other to 0.
 */
package com.ellavex.playersf2

data class SoundSettings(
    var attack: Float = 0f,
    var release: Float = 0f,
    var cutoff: Float = 1.0f,
    var fineTune: Float = 0f
)
