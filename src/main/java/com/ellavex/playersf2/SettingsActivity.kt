package com.ellavex.playersf2

/**
 * File-level state shared by everything in this file.
 */
private var testState = TestState.OFF
