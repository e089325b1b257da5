/*
 * Reads the preset list out of a SoundFont 2 file without loading its sample data. parsePresets
 * checks the RIFF and sfbk header, walks the top-level chunks and descends only into the LIST
 * chunk of type pdta, where it turns phdr records into Sf2Preset values. Every other chunk is
 * skipped by its declared size. The little-endian helpers read single bytes from the same
 * RandomAccessFile, so each read advances the shared file pointer in order. An exception is
 * printed, and the presets collected so far are returned.
 */
package com.ellavex.playersf2

import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset

object Sf2Parser {

    data class Sf2Preset(val name: String, val bank: Int, val presetId: Int) {
        override fun toString(): String {
            // Zero-pads bank and preset to three digits, so bank 0, preset 5 named Piano prints as
            // 000:005 - Piano.
            return String.format("%03d:%03d - %s", bank, presetId, name)
        }
    }

    fun parsePresets(file: File): List<Sf2Preset> {
        val presets = mutableListOf<Sf2Preset>()
        
        try {
            RandomAccessFile(file, "r").use { raf ->
                // Header RIFF
                if (readFourCC(raf) != "RIFF") return emptyList()
                // The RIFF size is ignored; the loop below is bounded by the real file length
                // instead.
                raf.skipBytes(4) // size
                if (readFourCC(raf) != "sfbk") return emptyList()

                while (raf.filePointer < raf.length()) {
                    val chunkId = readFourCC(raf)
                    val chunkSize = readIntLE(raf)
                    
                    if (chunkId == "LIST") {
                        val listType = readFourCC(raf)
                        if (listType == "pdta") {
                            // The LIST size counts the four type bytes just read, so stepping back
                            // 4 from the current position and adding the size gives the end of the
                            // list.
                            val chunkEnd = raf.filePointer - 4 + chunkSize
                            while (raf.filePointer < chunkEnd) {
                                val subChunkId = readFourCC(raf)
                                val subChunkSize = readIntLE(raf)
                                
                                if (subChunkId == "phdr") {
                                    // Parse phdr
                                    val items = subChunkSize / 38
                                    for (i in 0 until items) {
                                        val nameBytes = ByteArray(20)
                                        raf.readFully(nameBytes)
                                        // Trimming every char at or below space strips NUL padding
                                        // as well as spaces.
                                        val name = String(nameBytes, Charset.forName("ASCII")).trim { it <= ' ' }
                                        val presetId = readShortLE(raf)
                                        val bankId = readShortLE(raf)
                                        raf.skipBytes(14) // skip preset bag index, library, genre, morphology
                                        // The EOP terminal record ends the list and is not added;
                                        // the check comes after the whole record is consumed.
                                        if (name.equals("EOP", ignoreCase = true)) break
                                        presets.add(Sf2Preset(name, bankId, presetId))
                                    }
                                    // Returns as soon as phdr is read, so later sub-chunks and
                                    // chunks are never visited.
                                    return presets
                                } else {
                                    raf.skipBytes(subChunkSize)
                                }
                            }
                            break
                        } else {
                            // chunkSize includes the four type bytes already consumed.
                            raf.skipBytes(chunkSize - 4)
                        }
                    } else {
                        raf.skipBytes(chunkSize)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return presets
    }

    private fun readFourCC(raf: RandomAccessFile): String {
        val b = ByteArray(4)
        raf.readFully(b)
        return String(b, Charset.forName("ASCII"))
    }

    private fun readIntLE(raf: RandomAccessFile): Int {
        val b1 = raf.read()
        val b2 = raf.read()
        val b3 = raf.read()
        val b4 = raf.read()
        // Assembles bytes least significant first, so the bytes 10 00 00 00 give 16.
        return (b4 shl 24) or (b3 shl 16) or (b2 shl 8) or b1
    }

    private fun readShortLE(raf: RandomAccessFile): Int {
        val b1 = raf.read()
        val b2 = raf.read()
        // Yields an unsigned 16-bit value, so the bytes 05 01 give 261.
        return (b2 shl 8) or b1
    }
}
