/*
 * Holds mutable MIDI filter settings: channel, note and velocity ranges, transpose and octave
 * shift.
 */
package com.ellavex.playersf2

data class MidiSplitSettings(
    var isActive: Boolean = false,
    var midiChannel: Int = -1,
    var minNote: Int = 0,
    var maxNote: Int = 127,
    var transpose: Int = 0,
    var octaveShift: Int = 0,
    var minVelocity: Int = 0,
    var maxVelocity: Int = 127
)
