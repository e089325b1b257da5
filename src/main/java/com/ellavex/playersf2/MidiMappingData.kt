/*
 * Holds one exported CC mapping, with the type as an enum name string.
 */
package com.ellavex.playersf2

data class MidiMappingData(val cc: Int, val trackIndex: Int, val type: String)
