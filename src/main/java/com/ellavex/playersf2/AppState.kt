package com.ellavex.playersf2

/**
 * Estado completo da aplicação (Player SF2).
 *
 * @property tracks Lista com as configurações de todas as tracks.
 * @property midiMappings Mapeamentos MIDI associados ao estado.
 */
data class AppState(
    val tracks: List<TrackState>,
    val midiMappings: List<MidiMappingData>? = null // Opcional: pode não existir.
)
