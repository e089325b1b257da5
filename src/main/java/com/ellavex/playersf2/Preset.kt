/*
 * Index paired with a display name.
 */
package com.ellavex.playersf2

data class Preset(val index: Int, val name: String)
