// Stand-in for the audio output device, which Robolectric lacks: AudioTrack.write(short[]) takes and plays the samples as a device would.
package com.ellavex.playersf2.stubs

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs

@Implements(AudioTrack::class)
class AudioOutputStub : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack

    /** Takes the whole buffer, counts it as sound or silence, and blocks for its playing time. */
    @Implementation
    fun native_write_short(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, format: Int, isBlocking: Boolean): Int {
        val samples = audioData.copyOfRange(offsetInShorts, offsetInShorts + sizeInShorts)
        if (samples.any { abs(it.toInt()) > 100 }) { lastSound = samples; soundBuffers.incrementAndGet() }
        if (samples.all { it.toInt() == 0 }) silentBuffers.incrementAndGet()
        TimeUnit.NANOSECONDS.sleep(sizeInShorts * 1_000_000_000L / (track.channelCount * track.sampleRate))
        return sizeInShorts
    }

    companion object {
        private val soundBuffers = AtomicLong()
        private val silentBuffers = AtomicLong()

        /** The last buffer written that held sound, interleaved stereo shorts. */
        @Volatile var lastSound = ShortArray(0)

        /** True once a buffer written after this call holds a sample with |s| > 100. */
        fun awaitSound(timeoutMs: Long = 3000) = await(soundBuffers, timeoutMs)

        /** True once a buffer written after this call is all zeros. */
        fun awaitSilence(timeoutMs: Long = 3000) = await(silentBuffers, timeoutMs)

        private fun await(buffers: AtomicLong, timeoutMs: Long): Boolean {
            val before = buffers.get()
            val end = System.currentTimeMillis() + timeoutMs
            while (buffers.get() == before) {
                if (System.currentTimeMillis() > end) return false
                Thread.sleep(5)
            }
            return true
        }
    }
}
