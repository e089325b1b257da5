/*
 * Application subclass that creates mappingManager in onCreate and makes audioEngine lazily, on
 * first access.
 */
package com.ellavex.playersf2

import android.app.Application

class PlayerSf2Application : Application() {
    lateinit var mappingManager: MidiMappingManager
    
    // Централизованный аудио движок
    val audioEngine: AudioEngine by lazy { 
        AudioEngine(this)
    }

    override fun onCreate() {
        super.onCreate()
        mappingManager = MidiMappingManager(this)
    }
}
