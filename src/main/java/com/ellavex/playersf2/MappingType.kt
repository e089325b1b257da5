/*
 * Closed set of the eleven actions a MappingTarget can name.
 */
package com.ellavex.playersf2

enum class MappingType {
    VOLUME,
    TOGGLE_ACTIVE,
    TRACK_EDIT_SELECT,
    CUTOFF,
    ATTACK,
    RELEASE,
    MASTER_VOLUME,
    PLAYER_PLAY,
    PLAYER_PAUSE,
    PLAYER_AB,
    PLAYER_VOLUME
}
