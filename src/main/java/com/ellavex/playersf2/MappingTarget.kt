/*
 * Identifies what a mapping drives: a track index plus a MappingType.
 */
package com.ellavex.playersf2

data class MappingTarget(
    val trackIndex: Int,
    val type: MappingType
)
