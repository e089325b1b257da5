package com.ellavex.playersf2

import com.ellavex.playersf2.databinding.ItemTrackBinding

/**
 * Receptor do resultado do seletor de instrumento virtual.
 */
internal class TrackSettingsDialogCallback(
    private val itemBinding: ItemTrackBinding,
    private val activity: MainActivity,
    private val trackIndex: Int
) : Function3<String, Int, String, Unit> {
    /**
     * Receives the chosen file, preset and display alias for the track at trackIndex.
     */
    override fun invoke(fileName: String, presetIndex: Int, alias: String) {
        // Atualiza a UI imediatamente
        itemBinding.textInstrumentName.text = alias
        // Delega a lógica de carregamento para a Activity
        activity.loadSf2FromLibrary(trackIndex, fileName, presetIndex, alias)
    }
}
