/*
 * Holds a fixed, in-memory catalog of MIDI controller models, one private list per manufacturer
 * group, joined in declaration order into allControllers. From that combined list, three filtered
 * views (fader, mixer-type and note-input controllers) are computed once, when the object is first
 * initialized, and never change afterwards. Each name-based query goes through findController,
 * which picks the best-matching catalog entry for a device name. getControllerCapabilities and
 * getControllerType then turn that entry into a display label, or into a fallback string when no
 * entry matches. No member mutates state, so the same device name always yields the same answer.
 */
package com.ellavex.playersf2

/**
 * Database de controladores MIDI conhecidos
 */
object MidiControllerDatabase {
    
    // Controladores KORG
    private val korgControllers = listOf(
        MidiControllerInfo("nanoKONTROL2", "KORG", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("nanoKONTROL Studio", "KORG", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("microKONTROL", "KORG", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("KONTROL49", "KORG", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("minilogue", "KORG", ControllerType.KEYBOARD, false, true, false, true),
        MidiControllerInfo("minilogue xd", "KORG", ControllerType.KEYBOARD, false, true, false, true),
    )
    
    // Controladores AKAI
    private val akaiControllers = listOf(
        MidiControllerInfo("MIDImix", "AKAI", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("MPK Mini", "AKAI", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("MPK Mini MkII", "AKAI", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("MPK Mini MkIII", "AKAI", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("MPK249", "AKAI", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("MPK261", "AKAI", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("APC MINI", "AKAI", ControllerType.CONTROL_SURFACE, true, false, true, false),
        MidiControllerInfo("APC Key 25", "AKAI", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("APC Key 25 mk2", "AKAI", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("APC40", "AKAI", ControllerType.CONTROL_SURFACE, true, true, true, false),
        MidiControllerInfo("APC40 mkII", "AKAI", ControllerType.CONTROL_SURFACE, true, true, true, false),
    )
    
    // Controladores NOVATION
    private val novationControllers = listOf(
        MidiControllerInfo("Launch Control", "Novation", ControllerType.CONTROL_SURFACE, true, true, true, false),
        MidiControllerInfo("Launch Control XL", "Novation", ControllerType.CONTROL_SURFACE, true, true, true, false),
        MidiControllerInfo("Launchkey Mini", "Novation", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("Launchkey 25", "Novation", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("Launchkey 49", "Novation", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("Launchkey 61", "Novation", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("SL MkIII", "Novation", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("Bass Station II", "Novation", ControllerType.KEYBOARD, false, true, false, true),
    )
    
    // Controladores BEHRINGER
    private val behringerControllers = listOf(
        MidiControllerInfo("X-TOUCH MINI", "Behringer", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("X-TOUCH", "Behringer", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("X-TOUCH COMPACT", "Behringer", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("X-TOUCH ONE", "Behringer", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("BCR2000", "Behringer", ControllerType.CONTROL_SURFACE, false, true, false, false),
        MidiControllerInfo("BCF2000", "Behringer", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("DeepMind 6", "Behringer", ControllerType.KEYBOARD, false, true, false, true),
        MidiControllerInfo("DeepMind 12", "Behringer", ControllerType.KEYBOARD, false, true, false, true),
        MidiControllerInfo("X32", "Behringer", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("X32 Compact", "Behringer", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("X32 Producer", "Behringer", ControllerType.MIXER, true, true, false, false),
    )
    
    // Controladores PRESONUS
    private val presonusControllers = listOf(
        MidiControllerInfo("FaderPort", "PreSonus", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("FaderPort 8", "PreSonus", ControllerType.CONTROL_SURFACE, true, true, false, false),
        MidiControllerInfo("FaderPort 16", "PreSonus", ControllerType.CONTROL_SURFACE, true, true, false, false),
    )
    
    // Controladores MACKIE
    private val mackieControllers = listOf(
        MidiControllerInfo("Mackie Control", "Mackie", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("Mackie Control Universal", "Mackie", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("Mackie Control Universal Pro", "Mackie", ControllerType.MIXER, true, true, false, false),
    )
    
    // Controladores ARTURIA
    private val arturiaControllers = listOf(
        MidiControllerInfo("KeyLab Essential 49", "Arturia", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("KeyLab Essential 61", "Arturia", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("KeyLab MkII", "Arturia", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("MiniLab", "Arturia", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("MiniLab MkII", "Arturia", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("MiniLab MkIII", "Arturia", ControllerType.HYBRID, false, true, true, true),
    )
    
    // Controladores M-AUDIO
    private val mAudioControllers = listOf(
        MidiControllerInfo("Oxygen 25", "M-Audio", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("Oxygen 49", "M-Audio", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("Oxygen 61", "M-Audio", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("Oxygen Pro Mini", "M-Audio", ControllerType.HYBRID, false, true, true, true),
        MidiControllerInfo("Oxygen Pro 49", "M-Audio", ControllerType.HYBRID, true, true, true, true),
        MidiControllerInfo("Oxygen Pro 61", "M-Audio", ControllerType.HYBRID, true, true, true, true),
    )
    
    // Controladores NATIVE INSTRUMENTS
    private val nativeInstrumentsControllers = listOf(
        MidiControllerInfo("Maschine", "Native Instruments", ControllerType.PAD_CONTROLLER, false, true, true, false),
        MidiControllerInfo("Maschine Mk2", "Native Instruments", ControllerType.PAD_CONTROLLER, false, true, true, false),
        MidiControllerInfo("Maschine Mk3", "Native Instruments", ControllerType.PAD_CONTROLLER, false, true, true, false),
        MidiControllerInfo("Maschine Mikro", "Native Instruments", ControllerType.PAD_CONTROLLER, false, true, true, false),
        MidiControllerInfo("Komplete Kontrol A25", "Native Instruments", ControllerType.HYBRID, false, true, false, true),
        MidiControllerInfo("Komplete Kontrol A49", "Native Instruments", ControllerType.HYBRID, false, true, false, true),
        MidiControllerInfo("Komplete Kontrol S49", "Native Instruments", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("Komplete Kontrol S61", "Native Instruments", ControllerType.HYBRID, true, true, false, true),
    )
    
    // Controladores ABLETON
    private val abletonControllers = listOf(
        MidiControllerInfo("Ableton Push", "Ableton", ControllerType.HYBRID, false, true, true, false),
        MidiControllerInfo("Ableton Push 2", "Ableton", ControllerType.HYBRID, false, true, true, false),
    )
    
    // Controladores ROLAND 
    private val rolandControllers = listOf(
        MidiControllerInfo("A-49", "Roland", ControllerType.KEYBOARD, false, false, false, true),
        MidiControllerInfo("A-88", "Roland", ControllerType.KEYBOARD, false, false, false, true),
        MidiControllerInfo("A-300PRO", "Roland", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("A-500PRO", "Roland", ControllerType.HYBRID, true, true, false, true),
        MidiControllerInfo("SH-01A", "Roland", ControllerType.KEYBOARD, false, true, false, true),
    )
    
    // Controladores LIVID Instruments
    private val lividControllers = listOf(
        MidiControllerInfo("MIDI Fighter Twister", "Livid", ControllerType.CONTROL_SURFACE, false, true, false, false),
        MidiControllerInfo("MIDI Fighter 3D", "Livid", ControllerType.PAD_CONTROLLER, false, false, true, false),
        MidiControllerInfo("CNTRL:R", "Livid", ControllerType.CONTROL_SURFACE, true, true, false, false),
    )
    
    // Controladores de MIXERS
    private val mixerControllers = listOf(
        MidiControllerInfo("Qu-16", "Allen & Heath", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("Qu-24", "Allen & Heath", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("TF1", "Yamaha", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("TF3", "Yamaha", ControllerType.MIXER, true, true, false, false),
        MidiControllerInfo("TF5", "Yamaha", ControllerType.MIXER, true, true, false, false),
    )
    
    // Controladores genéricos/DIY
    private val genericControllers = listOf(
        MidiControllerInfo("USB MIDI Device", "Generic", ControllerType.GENERIC, false, false, false, false),
        MidiControllerInfo("Generic MIDI", "Generic", ControllerType.GENERIC, false, false, false, false),
        MidiControllerInfo("Arduino MIDI", "DIY", ControllerType.GENERIC, false, false, false, false),
        MidiControllerInfo("Teensy MIDI", "DIY", ControllerType.GENERIC, false, false, false, false),
    )
    
    // Lista completa de todos os controladores
    val allControllers: List<MidiControllerInfo> = korgControllers + akaiControllers + 
        novationControllers + behringerControllers + presonusControllers + 
        mackieControllers + arturiaControllers + mAudioControllers + 
        nativeInstrumentsControllers + abletonControllers + rolandControllers +
        lividControllers + mixerControllers + genericControllers
    
    /**
     * Controladores que suportam operação de faders/sliders
     */
    val controllersWithFaders: List<MidiControllerInfo> = allControllers.filter { 
        // Runs only once, while the object initializes, and keeps the order of allControllers.
        // Entries therefore stay grouped by manufacturer: KORG first, then AKAI, and so on down to
        // the generic group.
        it.hasFaders 
    }
    
    /**
     * Controladores que atuam como mixers ou incluem funcionalidade de mixing
     */
    val mixerTypeControllers: List<MidiControllerInfo> = allControllers.filter {
        // An entry qualifies either by its type or by a case-insensitive substring of its name.
        // The name checks pull in entries whose type is not MIXER. For example, "X-TOUCH MINI" and
        // "FaderPort 8" are declared as CONTROL_SURFACE but still land in this list. An entry that
        // passes several checks still appears only once, because filter tests each element a
        // single time.
        it.type == ControllerType.MIXER || 
        it.name.contains("Mixer", ignoreCase = true) ||
        it.name.contains("X-TOUCH", ignoreCase = true) ||
        it.name.contains("FaderPort", ignoreCase = true) ||
        it.name.contains("Mackie Control", ignoreCase = true)
    }
    
    /**
     * Controladores que suportam input de notas (keys ou pads)
     */
    val noteInputControllers: List<MidiControllerInfo> = allControllers.filter {
        // Either flag alone is enough for an entry to count as a note source. An entry that has
        // faders or knobs but neither keys nor pads is left out.
        it.hasKeys || it.hasPads
    }
    
    /**
     * Encontra um controlador pelo nome do dispositivo
     */
    fun findController(deviceName: String): MidiControllerInfo? {
        // Returns the entry with the longest name that appears anywhere in deviceName, so
        // "minilogue xd" matches "minilogue xd", not "minilogue", and "Novation SL MkIII" returns
        // "SL MkIII". Only when no name appears does the first entry whose manufacturer appears
        // win: "Novation Circuit" returns "Launch Control". An empty deviceName matches nothing
        // and yields null.
        return allControllers.filter { deviceName.contains(it.name, ignoreCase = true) }.maxByOrNull { it.name.length }
            ?: allControllers.find { deviceName.contains(it.manufacturer, ignoreCase = true) }
    }
    
    /**
     * Retorna as capacidades de um controlador
     */
    fun getControllerCapabilities(deviceName: String): String {
        // When findController finds neither a model name nor a manufacturer in deviceName (an
        // empty string included), the method returns "Desconhecido" at once. This is kept apart
        // from "Generic MIDI", which is returned only for an entry that was found but has none of
        // the four capabilities.
        val controller = findController(deviceName) ?: return "Desconhecido"
        
        // The labels are collected in a fixed order, so the output never depends on how the
        // catalog was written.
        val capabilities = mutableListOf<String>()
        // Keys always comes first when present. An entry with keys and knobs only yields "Keys,
        // Knobs".
        if (controller.hasKeys) capabilities.add("Keys")
        // Pads follow Keys. An entry with pads and faders but no keys yields "Pads, Faders".
        if (controller.hasPads) capabilities.add("Pads")
        // Faders sit third, after any Keys and Pads labels already added.
        if (controller.hasFaders) capabilities.add("Faders")
        // Knobs are always last. An entry with all four flags yields "Keys, Pads, Faders, Knobs".
        if (controller.hasKnobs) capabilities.add("Knobs")
        
        // The list is empty only when the matched entry has none of the four flags set. That case
        // is reported as "Generic MIDI" rather than as an empty string.
        return if (capabilities.isNotEmpty()) {
            // Labels are separated by a comma and a space, with no trailing separator. A single
            // capability gives just that word, for example "Pads".
            capabilities.joinToString(", ")
        } else {
            "Generic MIDI"
        }
    }
    
    /**
     * Retorna o tipo em português
     */
    fun getControllerType(deviceName: String): String {
        // The safe call turns a missing match into a null type, which falls through to the else
        // branch together with ControllerType.GENERIC. Both an unknown device and a generic one
        // therefore read "MIDI Genérico", unlike getControllerCapabilities, which keeps the two
        // apart. A device that matches only by manufacturer takes the type of that manufacturer's
        // first entry. For example, "Novation Circuit" resolves to "Launch Control", which is
        // CONTROL_SURFACE, and is reported as "Superfície de Controle".
        return when (findController(deviceName)?.type) {
            ControllerType.KEYBOARD -> "Teclado"
            ControllerType.CONTROL_SURFACE -> "Superfície de Controle"
            ControllerType.MIXER -> "Mixer"
            ControllerType.HYBRID -> "Híbrido"
            // Because the when has an else branch, the compiler does not force a new branch if
            // ControllerType gains a value. Any such value would be labeled "MIDI Genérico" until
            // a branch is added here.
            ControllerType.PAD_CONTROLLER -> "Pad Controller"
            else -> "MIDI Genérico"
        }
    }

    /**
     * Lista os nomes de todos os controladores conhecidos
     */
    fun getKnownControllerNames(): List<String> {
        // Builds a new list on every call, in catalog order (KORG names first, generic ones last).
        // The list has the same length as allControllers, one name per entry.
        return allControllers.map { it.name }
    }
}
