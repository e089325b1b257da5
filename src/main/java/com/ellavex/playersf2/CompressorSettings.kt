package com.ellavex.playersf2

/**
 * Definições do efeito Compressor.
 *
 * @property enabled Ativar ou desativar o compressor.
 * @property threshold Nível (dB) a partir do qual a compressão é aplicada.
 * @property ratio Razão de compressão (ex: 4.0).
 * @property attack Tempo de ataque.
 * @property release Tempo de libertação.
 * @property knee Suavização da transição em torno do threshold.
 * @property makeupGain Ganho adicionado após a compressão.
 */
data class CompressorSettings(
    var enabled: Boolean = false,
    var threshold: Float = -20.0f, // dB: nível a partir do qual atua
    var ratio: Float = 4.0f, // Razão de compressão
    var attack: Float = 10.0f, // Tempo de ataque
    var release: Float = 100.0f, // Tempo de libertação
    var knee: Float = 3.0f, // Suavização do "joelho"
    var makeupGain: Float = 0.0f // Ganho adicionado no fim
)
