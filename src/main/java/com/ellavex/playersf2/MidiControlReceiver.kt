package com.ellavex.playersf2

import android.media.midi.MidiReceiver
import android.util.Log

/**
 * Receptor de comandos MIDI que implementa a lógica de interceptação de Control Change.
 */
class MidiControlReceiver(
    private val mappingManager: MidiMappingManager
) : MidiReceiver() {

    override fun onSend(msg: ByteArray?, offset: Int, count: Int, timestamp: Long) {
        val data = msg ?: return

        var i = offset
        while (i < offset + count) {
            // Mask to 0–255 because Kotlin bytes are signed.
            val status = data[i].toInt() and 0xFF

            // Mensagem CC (Control Change) tem status 0xB0 a 0xBF
            if ((status and 0xF0) == 0xB0) {
                // A CC needs two data bytes; a truncated message is skipped without dispatch.
                if (i + 2 < offset + count) {
                    val ccNumber = data[i + 1].toInt() and 0xFF
                    val value = data[i + 2].toInt() and 0xFF

                    // Intercepta o CC para mapeamento
                    Log.i("MidiControlReceiver", "CC Received: CC#$ccNumber = $value")
                    mappingManager.processCC(ccNumber, value)
                }
                i += 3
            } else {
                // Pula outros tipos de mensagem.
                val len = when (status and 0xF0) {
                    // Note off, note on, aftertouch, CC and pitch bend carry two data bytes.
                    0x80, 0x90, 0xA0, 0xB0, 0xE0 -> 3
                    // Program change and channel pressure carry one data byte.
                    0xC0, 0xD0 -> 2
                    else -> 1
                }
                if (len > 0) {
                    i += len
                } else {
                    i += 1
                }
            }
        }
    }
}
