/*
 * Two-valued switch; OFF is declared first, with ordinal 0.
 */
package com.ellavex.playersf2

enum class TestState {
    OFF, ON
}
