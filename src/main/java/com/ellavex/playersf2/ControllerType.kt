package com.ellavex.playersf2

/**
 * Describes the kind of hardware controller attached; the shown code only defines the values.
 */
enum class ControllerType {
    KEYBOARD,        // Teclado convencional com teclas
    CONTROL_SURFACE, // Controlador com faders, knobs, transportes
    MIXER,           // Mesa de som com múltiplos canais
    HYBRID,          // Combinação de teclas e faders
    PAD_CONTROLLER,  // Controlador de batidoras/pads
    GENERIC          // MIDI Genérico
}
