package com.ellavex.playersf2

/**
 * One track's saved setup; fileName is the SoundFont's library file name, empty when the track
 * has none.
 */
data class TrackState(
    var name: String = "",
    var fileName: String = "",
    var presetIndex: Int = 0,
    var alias: String = "",
    var volume: Float = 0.8f,
    var active: Boolean = true,
    var effects: TrackEffects = TrackEffects()
)
