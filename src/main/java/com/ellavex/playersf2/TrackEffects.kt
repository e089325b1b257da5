package com.ellavex.playersf2

/**
 * Every effect group of one track; each group starts at its own defaults.
 */
data class TrackEffects(
    var eq: EQSettings = EQSettings(),
    var reverb: ReverbSettings = ReverbSettings(),
    var chorus: ChorusSettings = ChorusSettings(),
    var dimensionD: DimensionDSettings = DimensionDSettings(),
    var compressor: CompressorSettings = CompressorSettings(),
    var sound: SoundSettings = SoundSettings(),
    var midiSplit: MidiSplitSettings = MidiSplitSettings()
)
