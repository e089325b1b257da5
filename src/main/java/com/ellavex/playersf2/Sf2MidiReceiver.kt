/*
 * Turns raw MIDI bytes from Android's MIDI framework into audio engine calls for Note On, Note Off
 * and Control Change messages. onSend walks the buffer one message at a time. For each recognised
 * status byte it reads two data bytes and checks the split channel of track indices 0 to 7. It
 * then calls playNote, stopNote or sendMidi on every track whose channel matches, and a split
 * channel of -1 accepts every channel.
 */
package com.ellavex.playersf2

import android.media.midi.MidiReceiver

class Sf2MidiReceiver(private val audioEngine: AudioEngine) : MidiReceiver() {

    override fun onSend(msg: ByteArray?, offset: Int, count: Int, timestamp: Long) {
        if (msg == null) return

        var i = offset
        while (i < offset + count) {
            // Masking with 0xFF turns the signed byte into 0..255; the high nibble is the command
            // and the low nibble the channel, so 0x93 gives command 0x90 on channel 3.
            val status = msg[i].toInt() and 0xFF
            val command = status and 0xF0
            val channel = status and 0x0F

            when (command) {
                0x90 -> { // Note On
                    // Both data bytes must lie inside the given window; a truncated message
                    // advances only one byte, so the loop still ends.
                    if (i + 2 < offset + count) {
                        val note = msg[i + 1].toInt() and 0xFF
                        val velocity = msg[i + 2].toInt() and 0xFF
                        for (t in 0 until 8) {
                            val effects = audioEngine.getTrackEffects(t)
                            if (effects.midiSplit.midiChannel == -1 || effects.midiSplit.midiChannel == channel) {
                                // A Note On with velocity 0 is treated as a release, so devices
                                // that end notes this way still stop them.
                                if (velocity > 0) {
                                    audioEngine.playNote(t, note, velocity)
                                } else {
                                    audioEngine.stopNote(t, note)
                                }
                            }
                        }
                        i += 3
                    } else i++
                }
                0x80 -> { // Note Off
                    if (i + 2 < offset + count) {
                        val note = msg[i + 1].toInt() and 0xFF
                        // follow matrix for Note Offs too
                        for (t in 0 until 8) {
                            val effects = audioEngine.getTrackEffects(t)
                            if (effects.midiSplit.midiChannel == -1 || effects.midiSplit.midiChannel == channel) {
                                audioEngine.stopNote(t, note)
                            }
                        }
                        i += 3
                    } else i++
                }
                0xB0 -> { // Control Change
                    if (i + 2 < offset + count) {
                        // Unlike the note cases these bytes are not masked; the pair is forwarded
                        // as a 0xB0 message, with the track index passed separately instead of the
                        // incoming channel.
                        val cc = msg[i + 1].toInt()
                        val value = msg[i + 2].toInt()
                        for (t in 0 until 8) {
                            val effects = audioEngine.getTrackEffects(t)
                            if (effects.midiSplit.midiChannel == -1 || effects.midiSplit.midiChannel == channel) {
                                audioEngine.sendMidi(t, 0xB0, cc, value)
                            }
                        }
                        i += 3
                    } else i++
                }
                else -> {
                    // Any other byte, including the data bytes of unrecognised messages, is
                    // stepped over one at a time.
                    i++
                }
            }
        }
    }
}
