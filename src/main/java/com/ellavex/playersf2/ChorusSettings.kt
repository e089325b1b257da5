package com.ellavex.playersf2

/**
 * Definições do efeito Chorus.
 *
 * @property enabled Ativar ou desativar o chorus.
 * @property mix Proporção entre o sinal original e o sinal processado.
 * @property depth Profundidade da modulação.
 * @property rate Velocidade de oscilação.
 */
data class ChorusSettings(
    var enabled: Boolean = false,
    var mix: Float = 0.0f,
    var depth: Float = 0.0f,
    var rate: Float = 0.0f
)
