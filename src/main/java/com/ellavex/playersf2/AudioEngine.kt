/*
 * Drives audio output for an eight-track SoundFont player: it loads SF2 files per track, forwards
 * note, preset, volume and effect changes to a native library, and renders sound on a dedicated
 * thread into a streaming AudioTrack. When the native library fails to load, a small Java sine
 * synthesizer built on activeNotes takes its place. start() must run before effects reach native
 * code, because applyEffectsToNative and the real-time sound setters check isNativeInitialized.
 * start() also replays cached SF2 paths, presets, volumes and effects, so a restart rebuilds
 * native state. The isLoading flag keeps UI polling calls away from native code while a SoundFont
 * loads.
 */
package com.ellavex.playersf2

import android.app.ActivityManager
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Process
import android.util.Log
import java.io.File
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.sin

/**
 * Per-track state lives in fixed arrays of eight, so every trackIndex is expected to be in 0..7.
 * Only getMidiSplit, stopAllNotes, setMidiSplit, resetTrackEffects and clearTrack check the range.
 * The other methods index the arrays directly and throw on values outside it.
 */
class AudioEngine(private val context: Context) {

    /**
     * Receives note-on and note-off notifications from playNote, stopNote and stopAllNotes, called
     * synchronously on whichever thread invoked those methods.
     */
    interface MidiActivityListener {
        /**
         * On note-on the velocity is already scaled by track volume. Every note-off reports
         * velocity 0.
         */
        fun onNoteActivity(trackIndex: Int, active: Boolean, velocity: Int)
    }
    /**
     * Null by default. While it stays null, note activity is not reported anywhere.
     */
    var midiActivityListener: MidiActivityListener? = null
    /**
     * Created by initAudioTrack and released by stop(). The render thread writes to it, so stop()
     * waits for that thread before releasing.
     */
    private var audioTrack: AudioTrack? = null
    private var audioThread: Thread? = null
    /**
     * The render loop runs while this is true. stop() clears it and then waits up to 500 ms for
     * the thread to end.
     */
    @Volatile
    private var isRunning = false
    
    /**
     * Set when initAudioTrack routes to a saved device or when setPreferredOutputDevice is called.
     * It records the request even if routing did not take effect.
     */
    var currentOutputDevice: AudioDeviceInfo? = null

    companion object {
        /**
         * Set to the most recently constructed engine in init; constructing another engine
         * replaces it.
         */
        var instance: AudioEngine? = null
    }

    /**
     * Becomes true after the first nativeInit in start(), and stop() does not reset it. Until then
     * getPresetsFromFile, applyEffectsToNative and the real-time sound setters skip native calls.
     */
    private var isNativeInitialized = false

    // Synthesizer state
    private data class NoteOscillator(
        val freq: Double,
        val amplitude: Double,
        var phase: Double
    )
    /**
     * Fallback synth voices are keyed by trackIndex * 1000 + note, e.g. track 2 note 60 gives
     * 2060. stopAllNotes recovers the track with key / 1000. The map is concurrent because UI
     * calls add and remove voices while the render thread iterates it.
     */
    private val activeNotes = ConcurrentHashMap<Int, NoteOscillator>()

    // Track state
    // Mapped by Track Index (0-7)
    // Presets are stored in native memory, but we keep the list of names/bank/ids here for UI
    private val trackPresets = mutableMapOf<Int, List<Sf2Parser.Sf2Preset>>()
    /**
     * Used to scale the velocity reported to the listener and the fallback synth amplitude. Native
     * playback receives volume through nativeSetVolume instead.
     */
    private val trackVolumes = FloatArray(8) { 0.8f }
    /**
     * setTrackActive(false) makes playNote drop note-ons on that track. Note-offs and stopAllNotes
     * still go through.
     */
    private val trackActive = BooleanArray(8) { true } // Active channels
    
    // Auto-Reload State
    private val trackSf2Paths = Array<String?>(8) { null }
    /**
     * Last preset index passed to setPreset. start() replays it after a reload as a raw index with
     * bank -1.
     */
    private val trackActivePresets = IntArray(8) { 0 }
    /**
     * Last volume passed to setVolume, replayed by start() when it reloads a track.
     */
    private val trackActiveVolumes = FloatArray(8) { 0.8f }
    
    // Effects State
    private val trackEffects = Array(8) { TrackEffects() }
    
    // Safety Lock
    private val isLoading = AtomicBoolean(false)
    
    /**
     * Shared with memoryInfo by getMemoryUsage and getAvailableMemory, which refill the same
     * MemoryInfo on each call.
     */
    private val activityManager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    private val memoryInfo = ActivityManager.MemoryInfo()

    /**
     * Records whether System.loadLibrary succeeded. Every native call is guarded by this flag, so
     * the engine keeps working without the library.
     */
    private var isNativeLoaded = false
    
    /**
     * Registers this engine as the shared instance and tries to load the native library.
     * UnsatisfiedLinkError is caught, so construction never fails over a missing library and the
     * Java fallback paths take over.
     */
    init {
        instance = this
        try {
            System.loadLibrary("playersf2")
            isNativeLoaded = true
            Log.i("AudioEngine", "Native library loaded successfully.")
        } catch (e: UnsatisfiedLinkError) {
            Log.w("AudioEngine", "Native library not found. Using fallback synthesizer.")
            isNativeLoaded = false
        }
    }
    
    // Master Volume Wrapper
    fun setMasterVolume(volume: Float) {
        // Without the native library there is no master gain stage, so the call does nothing.
        if (isNativeLoaded) {
            nativeSetMasterVolume(volume)
        }
    }
    
    // Poly visualization
    fun getTrackPeaks(): FloatArray {
        // Returns eight zeros while a SoundFont loads, instead of entering native code during the
        // load. It also returns zeros when the library is missing.
        if (isLoading.get()) return FloatArray(8)
        return if (isNativeLoaded) nativeGetTrackPeaks() else FloatArray(8)
    }

    // Test Tone for Debugging
    fun setTestTone(enabled: Boolean) {
        if (isNativeLoaded) nativeSetTestTone(enabled) else setJavaTestTone(enabled)
    }

    // CPU Monitor (Smoothed)
    private var lastCpuLoad = 0f
    
    /**
     * Returns the smoothed ratio of render time to buffer play time, computed by the render loop.
     * A value of 1.0 means rendering takes as long as the buffer plays. It stays 0 until start()
     * runs the loop.
     */
    fun getAudioCpuLoad(): Float {
        return lastCpuLoad
    }
    
    private var lastMemoryUsage = 0f
    
    /**
     * Refreshes memoryInfo but reports only the JVM heap in use: totalMemory minus freeMemory, in
     * megabytes. Memory allocated by native code is not part of this figure.
     */
    fun getMemoryUsage(): Float {
        // Returns used JVM heap memory in MB
        activityManager.getMemoryInfo(memoryInfo)
        val totalMem = Runtime.getRuntime().totalMemory()
        val freeMem = Runtime.getRuntime().freeMemory()
        val usedMem = totalMem - freeMem
        return usedMem / 1024f / 1024f // MB
    }
    
    /**
     * Returns system-wide available memory in bytes as reported by ActivityManager, not this app's
     * own usage.
     */
    fun getAvailableMemory(): Long {
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.availMem
    }
    
    // Get Active Index
    fun getActivePresetIndex(trackIndex: Int): Int {
        // Returns 0 both without the library and during a load, so callers cannot tell preset 0
        // apart from no answer.
        if (!isNativeLoaded) return 0
        if (isLoading.get()) return 0 // Block JNI access during load
        return nativeGetActivePreset(trackIndex)
    }

    /**
     * Lists preset names from a file without loading it onto a track, and each Preset gets its
     * array position as its index. It needs start() to have initialized native code first. A null
     * array or any exception yields an empty list.
     */
    fun getPresetsFromFile(path: String): List<Preset> {
        if (!isNativeLoaded) {
            Log.w("AudioEngine", "Native library not loaded, cannot get presets from file")
            return emptyList()
        }
        if (!isNativeInitialized) {
            Log.w("AudioEngine", "Native engine not initialized yet, cannot get presets from file")
            return emptyList()
        }
        try {
            val names = nativeGetPresetsFromFile(path) ?: return emptyList()
            val list = ArrayList<Preset>()
            names.forEachIndexed { index, name ->
                list.add(Preset(index, name))
            }
            return list
        } catch (e: Exception) {
            Log.e("AudioEngine", "Error getting presets from file: $path", e)
            return emptyList()
        }
    }
    
    // Native Methods
    private external fun nativeInit(sampleRate: Int, framesPerBuffer: Int)
    /**
     * Fills buffer with the given number of interleaved stereo 16-bit frames. The render loop
     * passes a buffer of frames * 2 shorts that it has already cleared to silence.
     */
    private external fun nativeProcess(buffer: ShortArray, frames: Int)
    
    /**
     * Called by start() and loadSf2 with isLoading set, so polling calls skip native code during
     * the load.
     */
    private external fun nativeLoadSf2(trackIndex: Int, path: String): Boolean
    /**
     * Loads from an open file descriptor. The wrapper loadSf2Fd records no path and forgets the
     * earlier one, so start() cannot reload this track and playNote sees the track as empty.
     */
    private external fun nativeLoadSf2Fd(trackIndex: Int, fd: Int): Boolean
    /**
     * Bank -1 is sent whenever only a preset index is known, as in start() and the fallback branch
     * of setPreset.
     */
    private external fun nativeSetPreset(trackIndex: Int, bank: Int, preset: Int)
    private external fun nativeSetVolume(trackIndex: Int, volume: Float)
    /**
     * Used together with nativeGetPresetName: the count first, then each name for indices 0 until
     * count.
     */
    private external fun nativeGetPresetCount(trackIndex: Int): Int
    private external fun nativeGetPresetName(trackIndex: Int, presetIndex: Int): String
    private external fun nativeGetPresetsFromFile(path: String): Array<String>?
    private external fun nativeGetTrackPeaks(): FloatArray
    private external fun nativeGetActivePreset(trackIndex: Int): Int
    private external fun nativeSetMasterVolume(volume: Float)
    private external fun nativeSetTestTone(enabled: Boolean)
    
    // Effects Native
    private external fun nativeSetEQ(trackIndex: Int, enabled: Boolean, pan: Float, lfoRate: Float, low: Float, mid: Float, high: Float)
    private external fun nativeSetReverb(trackIndex: Int, enabled: Boolean, dry: Float, wet: Float, roomSize: Float)
    private external fun nativeSetChorus(trackIndex: Int, enabled: Boolean, mix: Float, depth: Float, rate: Float)
    // Dimension D
    private external fun nativeSetDimensionD(trackIndex: Int, enabled: Boolean, rate: Float, depth: Float, mix: Float, crossMix: Float, highPass: Float) 
    /**
     * Every caller in this class adds 500 to the stored release before passing it here.
     */
    private external fun nativeSetADSR(trackIndex: Int, attack: Float, release: Float)
    private external fun nativeSetCutoff(trackIndex: Int, cutoff: Float)
    private external fun nativeSetFineTune(trackIndex: Int, cents: Float)
    private external fun nativeSetCompressor(trackIndex: Int, enabled: Boolean, threshold: Float, ratio: Float, attack: Float, release: Float, knee: Float, makeupGain: Float)

    /**
     * Receives the transposed note and the raw, unscaled velocity.
     */
    private external fun nativeNoteOn(trackIndex: Int, note: Int, velocity: Int)
    private external fun nativeNoteOff(trackIndex: Int, note: Int)
    private external fun nativeStopAllNotes(trackIndex: Int)
    private external fun nativeSendMidi(trackIndex: Int, status: Int, data1: Int, data2: Int)
    
    // Default values
    private var sampleRate = 48000
    /**
     * Base buffer size in frames at 48 kHz, which start() scales up for higher rates. start()
     * overwrites it from preferences.
     */
    var bufferSizeFrames = 192 // Match native default
    /**
     * Read by the render thread once per buffer. While true, it takes priority over both native
     * and fallback synthesis.
     */
    private var javaTestTone = false

    private val loadedSoundFonts = mutableMapOf<Int, String>()

    /**
     * Order matters here: read preferences, initialize native code with the scaled buffer, reload
     * cached tracks, then open the AudioTrack and launch the render thread. If the AudioTrack
     * cannot open at the saved rate, it retries at 48000 Hz. If that also fails, it returns with
     * no render thread and isRunning left false.
     */
    fun start() {
        // LOAD SETTINGS
        val prefs = context.getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
        // restart() writes these keys just before calling start(), so new settings are picked up
        // here.
        bufferSizeFrames = prefs.getInt("buffer_size_frames", 192)
        sampleRate = prefs.getInt("sample_rate", 48000)
        
        Log.d("AudioEngine", "Starting Audio Engine. SR: $sampleRate, BaseBuffer: $bufferSizeFrames frames")

        // Scale the buffer for rates above 48k so its duration stays the same.
        // 48k -> 192 frames (4ms).
        // 192k -> 768 frames.
        val sizeMultiplier = if (sampleRate > 48000) (sampleRate.toDouble() / 48000.0) else 1.0
        // Example: 96000 Hz gives a multiplier of 2.0, so 192 frames become 384. Rates at or below
        // 48000 keep the base size, so 44100 also renders 192 frames.
        val effectiveBuffer = (bufferSizeFrames * sizeMultiplier).toInt()
        Log.i("AudioEngine", "Buffer Scaling: Base=$bufferSizeFrames, Multiplier=$sizeMultiplier, Effective=$effectiveBuffer")

        if (isNativeLoaded) {
            // Native code is initialized before the reload loop, so the SoundFonts below load into
            // the fresh engine.
            nativeInit(sampleRate, effectiveBuffer)
            isNativeInitialized = true
            Log.i("AudioEngine", "Native engine initialized with sample rate: $sampleRate, buffer: $effectiveBuffer")

            reloadTracks()
        }

        // Init Track
        // If this fails, we try fallback.
        var success = initAudioTrack(sampleRate, prefs.getInt("audio_device_id", -1))
        // On failure, native code is reinitialized at 48000 with the base buffer, which equals the
        // scaled size at that rate, and the tracks are reloaded into it.
        if (!success) {
            Log.e("AudioEngine", "Failed to init with rate $sampleRate. Falling back to 48000Hz")
            sampleRate = 48000
            if (isNativeLoaded) {
                nativeInit(sampleRate, bufferSizeFrames)
                reloadTracks()
            }
            
            // A device id of -1 means no saved device, so initAudioTrack keeps the default route.
            if (!initAudioTrack(sampleRate, prefs.getInt("audio_device_id", -1))) {
                Log.e("AudioEngine", "Failed to init with fallback 48000Hz. Audio dead.")
                return
            }
        }
        
        // Set software volume to max
        audioTrack?.setVolume(AudioTrack.getMaxVolume())
        
        // The stream starts before any data is written; the render thread's first write fills it.
        audioTrack?.play()
        Log.d("AudioEngine", "AudioTrack Started. State: ${audioTrack?.state}, Rate: $sampleRate")

        // Set before the thread starts so the loop condition is already true on entry.
        isRunning = true
        audioThread = Thread {
            // Set inside the thread body because setThreadPriority applies to the calling thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO)
            Log.d("AudioEngine", "Render Thread Priority set to URGENT_AUDIO")
            var effectiveFrames = 0
            try {
                // Calculate scaled size
                val sizeMultiplier = if (sampleRate > 48000) (sampleRate.toDouble() / 48000.0) else 1.0
                // Recomputed from sampleRate, which initAudioTrack may have corrected to a rate
                // the device supports. For example, a corrected 44100 keeps the base 192 frames.
                effectiveFrames = (bufferSizeFrames * sizeMultiplier).toInt()
                // Interleaved stereo, so 192 frames take 384 shorts.
                val bufferSize = effectiveFrames * 2 // Stereo
                
                val buffer = ShortArray(bufferSize)
                var framesProcessed = 0L
                
                // CPU Load calculation vars
                val bufferDurationNs = ((effectiveFrames.toDouble() / sampleRate) * 1_000_000_000L).toLong()
                // Weight kept from the previous load value; each new sample gets 0.1. After a step
                // change the average reaches about 65 percent of the new value after ten buffers.
                val smoothingFactor = 0.9f // Exponential moving average
                
                // Java Test Tone State
                var testPhase = 0.0
                
                while (isRunning) {
                    // An interrupt also ends the loop, not only a cleared isRunning.
                    if (Thread.currentThread().isInterrupted) break

                    // Errors within one buffer are logged and the loop moves on to the next buffer
                    // instead of ending the thread.
                    try {
                        // Clear buffer initially (Silence)
                        Arrays.fill(buffer, 0.toShort())
                        
                        // Only synthesis is timed; the blocking write below is outside the
                        // measured span.
                        val startTime = System.nanoTime()

                        // Every frame advances the phase by 2*pi*440/sampleRate, which is about
                        // 0.0576 radians at 48000 Hz, and its left and right shorts get the same
                        // sample.
                        if (javaTestTone) {
                            // Java Synthesis (440Hz Sine, amplitude 10000)
                            for (i in 0 until bufferSize step 2) {
                                val freq = 440.0
                                testPhase += (2.0 * Math.PI * freq) / sampleRate
                                // Wrapping keeps the phase near 0..2*pi, so precision does not
                                // drift during long runs.
                                if (testPhase > 2.0 * Math.PI) testPhase -= 2.0 * Math.PI
                                
                                val signal = 10000 * Math.sin(testPhase)
                                buffer[i] = signal.toInt().toShort()
                                buffer[i + 1] = buffer[i]
                            }
                        }
                        else if (isNativeLoaded) {
                            // Pass effectiveFrames to Native
                            nativeProcess(buffer, effectiveFrames)
                        } else {
                           // Fallback Java sine synth
                           if (!activeNotes.isEmpty()) {
                               // Each frame sums every active voice into both of its shorts and
                               // advances each voice's phase. With no voices, the buffer stays as
                               // the silence written by the fill above.
                               for (i in 0 until bufferSize step 2) {
                                   var mixedSample = 0.0
                                   val iterator = activeNotes.iterator()
                                   while (iterator.hasNext()) {
                                        val entry = iterator.next()
                                        val osc = entry.value
                                        // A voice peaks at 5000 at full velocity and volume 1.0,
                                        // so seven such voices in phase reach 35000, past the
                                        // 16-bit range the clamps below enforce.
                                        mixedSample += osc.amplitude * sin(osc.phase)
                                        osc.phase += (2.0 * Math.PI * osc.freq) / sampleRate
                                        if (osc.phase > 2.0 * Math.PI) osc.phase -= 2.0 * Math.PI
                                   }
                                   // Clamps before conversion so toShort cannot wrap a large sum
                                   // into the opposite sign.
                                   if (mixedSample > 32767) mixedSample = 32767.0
                                   if (mixedSample < -32768) mixedSample = -32768.0
                                   buffer[i] = mixedSample.toInt().toShort()
                                   buffer[i + 1] = buffer[i]
                               }
                           }
                        }
                        
                        val endTime = System.nanoTime()
                        val processingTime = endTime - startTime
                        
                        // Smoothed CPU Load (using effective duration)
                        val currentLoad = processingTime.toFloat() / bufferDurationNs.toFloat()
                        // Example: 2 ms of work on a 4 ms buffer gives 0.5. Starting from 0, the
                        // average becomes 0.05 after one buffer.
                        lastCpuLoad = (lastCpuLoad * smoothingFactor) + (currentLoad * 0.1f)
                        
                        // Debug Log (Peak check)
                        framesProcessed += bufferSize
                        // True when the counter has just crossed a multiple of sampleRate, so a
                        // peak is logged periodically. For example, at 48000 Hz with 384 shorts
                        // per buffer, the 125th buffer brings the count to 48000 and logs.
                        if (framesProcessed % sampleRate < bufferSize) {
                            var maxAmp = 0
                            for (s in buffer) {
                                // Negation is done on Int, so -32768 becomes 32768 instead of
                                // overflowing a Short.
                                val absVal = if (s < 0) -s.toInt() else s.toInt()
                                if (absVal > maxAmp) maxAmp = absVal
                            }
                            Log.d("AudioEngine", "Buffer Max Amp: $maxAmp | JavaTest: $javaTestTone")
                        }
                        
                        // Blocking write; the hardware paces the loop.
                        // Note: 'buffer' has 'effectiveFrames * 2' size. 
                        val written = audioTrack?.write(buffer, 0, bufferSize) ?: 0
                        
                        // Negative values are AudioTrack error codes, and a null track yields 0.
                        // In both cases the loop carries on.
                        if (written < 0) {
                            Log.e("AudioEngine", "AudioTrack Write Error: $written")
                        }
                    } catch (e: Exception) {
                        Log.e("AudioEngine", "Error in Audio Loop", e)
                    }
                }
            } catch (e: Exception) {
                Log.e("AudioEngine", "Audio Thread Crash", e)
            }
        }
        // Started only after play() and isRunning are set, so the first iteration can write right
        // away.
        audioThread?.start()
    }

    /**
     * Every nativeInit starts native code empty, so each one is followed by this reload.
     */
    private fun reloadTracks() {
        // RESTORE STATE: reload SoundFonts and reapply preset, volume and effects per track
        isLoading.set(true)
        // isLoading is held for the whole reload, so peak, preset and preset-list queries skip
        // native calls meanwhile. The finally block clears it even if a load throws.
        try {
            // Only tracks with a cached path are reloaded. A failed reload keeps the path but
            // skips the preset, volume and effects for that track.
            trackSf2Paths.forEachIndexed { index, path ->
                if (path != null) {
                    Log.i("AudioEngine", "Auto-reloading track $index: $path")
                    val success = nativeLoadSf2(index, path)
                    if (success) {
                        // Re-apply Preset
                        nativeSetPreset(index, -1, trackActivePresets[index])
                        // Re-apply Volume
                        nativeSetVolume(index, trackActiveVolumes[index])
                        // Re-apply Effects
                        applyEffectsToNative(index)
                    }
                }
            }
        } finally {
            isLoading.set(false)
        }
    }

    /**
     * Takes effect at the next buffer the render thread builds.
     */
    fun setJavaTestTone(enabled: Boolean) {
        javaTestTone = enabled
        Log.i("AudioEngine", "Java Test Tone: $enabled")
    }

    /**
     * Builds a low-latency streaming 16-bit stereo AudioTrack, optionally routed to deviceId. If
     * that device lists sample rates that lack the requested one, it picks 48000, then 44100, else
     * the listed rate nearest 48000. It then writes the choice into sampleRate, reinitializes
     * native code and reloads the tracks, so rendering matches the track. Returns false on a
     * rejected configuration or an uninitialized track.
     */
    private fun initAudioTrack(requestedRate: Int, deviceId: Int = -1): Boolean {
        var targetDevice: AudioDeviceInfo? = null
        var finalRate = requestedRate

        // Check for Capability Mismatch (Target Device Check)
        if (deviceId != -1) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val allDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            // If the saved id is no longer among the output devices, targetDevice stays null and
            // the default route is used.
            targetDevice = allDevices.find { it.id == deviceId }
            
            if (targetDevice != null) {
                Log.i("AudioEngine", "Target Device Found: ${targetDevice.productName} (ID: $deviceId)")
                
                // If the device reports supported rates and the requested one is missing, pick a supported rate.
                val supportedRates = targetDevice.sampleRates
                // An empty sampleRates array means the device accepts arbitrary rates, so no
                // correction is made.
                if (supportedRates.isNotEmpty() && !supportedRates.contains(requestedRate)) {
                    Log.w("AudioEngine", "Requested Rate $requestedRate not supported by device. Available: ${supportedRates.joinToString()}")
                    
                    // Auto-Correction Logic
                    // Prefer 48000, then 44100
                    if (supportedRates.contains(48000)) finalRate = 48000
                    else if (supportedRates.contains(44100)) finalRate = 44100
                    else {
                        // Find closest to 48000
                        val closest = supportedRates.minByOrNull { kotlin.math.abs(it - 48000) }
                        // Example: supported rates [32000, 96000] give 32000, which is 16000 away
                        // from 48000 against 48000 for the other.
                        if (closest != null) finalRate = closest
                        else finalRate = supportedRates.maxOrNull() ?: 48000
                    }
                    Log.i("AudioEngine", "Auto-Corrected Rate to: $finalRate")
                    
                    // Update globals immediately
                    sampleRate = finalRate 
                    if (isNativeLoaded) {
                        // Native code is reinitialized at the corrected rate, with the buffer
                        // scaled as the render loop scales it, and the tracks are reloaded into it
                        // before the track is built.
                        nativeInit(sampleRate, (bufferSizeFrames * (if (sampleRate > 48000) sampleRate / 48000.0 else 1.0)).toInt())
                        reloadTracks()
                    }
                }
            }
        }
        
        // Calculate Buffer Size using FINAL CORRECTED RATE
        val minBufferSize = AudioTrack.getMinBufferSize(
            finalRate,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT
        )

        // ERROR_BAD_VALUE means the platform rejects this rate or format combination.
        if (minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
            Log.e("AudioEngine", "Invalid AudioTrack config for rate $finalRate")
            return false
        }

        try {
            // The buffer starts at the platform minimum and is resized below once the track
            // exists.
            audioTrack = AudioTrack.Builder()
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                .setAudioFormat(
                    AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(finalRate)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                        .build()
                )
                .setBufferSizeInBytes(minBufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .apply {
                    // Force low latency
                    setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
                }
                .build()
            
            // A track that did not reach STATE_INITIALIZED is unusable; returning false lets
            // start() retry at 48000.
            if (audioTrack?.state != AudioTrack.STATE_INITIALIZED) {
                Log.e("AudioEngine", "AudioTrack Init FAILED for rate $finalRate")
                return false
            }

            // Apply Preferred Device if found
            if (targetDevice != null) {
                // The routing result is only logged; a false result still lets the method return
                // true.
                val result = audioTrack?.setPreferredDevice(targetDevice) ?: false
                Log.i("AudioEngine", "Routing to ${targetDevice.productName}: $result")
                currentOutputDevice = targetDevice
            }

            // Size the internal buffer to 3x the effective buffer (at least 576 frames)
            try {
                 val sizeMultiplier = if (finalRate > 48000) (finalRate.toDouble() / 48000.0) else 1.0
                 val effectiveFrames = (bufferSizeFrames * sizeMultiplier).toInt()
                 // Example: 192 base frames at 48000 give max(576, 576) = 576, and 64 frames give
                 // 192, raised to the 576 floor. At 96000, 192 frames scale to 384 and target
                 // 1152.
                 val targetFrames = Math.max((effectiveFrames * 3), 576)
                 val actualFrames = audioTrack?.setBufferSizeInFrames(targetFrames)
                 Log.i("AudioEngine", "Latency Config: Target=$targetFrames (Base $effectiveFrames * 3), Actual=$actualFrames")
            } catch (e: Exception) {
                Log.w("AudioEngine", "Could not tune buffer size", e)
            }

            return true
        } catch (e: Exception) {
            Log.e("AudioEngine", "Exception initializing AudioTrack: $e")
            return false
        }
    }

    /**
     * Clears the loop flag, waits up to 500 ms for the render thread, then stops, flushes and
     * releases the track. Native state and cached track data are kept, so a later start() can
     * rebuild. Any exception is swallowed.
     */
    fun stop() {
        Log.d("AudioEngine", "Stopping Audio Engine")
        isRunning = false
        try {
            // Joining first keeps the render thread from writing to a released track. If the
            // timeout passes, the track is released anyway.
            audioThread?.join(500)
            audioTrack?.stop()
            audioTrack?.flush()
            audioTrack?.release()
            audioTrack = null
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * Synchronized so two restarts cannot interleave their stop and start. Other methods do not
     * take this lock.
     */
    @Synchronized
    fun restart(deviceId: Int, newSampleRate: Int, newBufferSize: Int) {
        Log.i("AudioEngine", "Restarting Engine: Device=$deviceId, SR=$newSampleRate, Buf=$newBufferSize")
        
        stop()
        
        // Update local vars
        sampleRate = newSampleRate
        // start() reloads both fields from preferences, so the values saved below are the ones
        // that take effect.
        bufferSizeFrames = newBufferSize
        
        // Permanently Update Settings so start() reads them
        val prefs = context.getSharedPreferences("PlayerSf2Prefs", Context.MODE_PRIVATE)
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // start() already reads the new values.
        prefs.edit()
            .putInt("audio_device_id", deviceId)
            .putInt("sample_rate", newSampleRate)
            .putInt("buffer_size_frames", newBufferSize)
            .apply()
        
        start()
    }

    /**
     * Holds isLoading only during the native call. It records neither a path nor a preset list;
     * callers populate presets with loadPresetsFromNative. On success the track's earlier path is
     * forgotten, so loadSf2 and start() no longer take the track for that file.
     */
    fun loadSf2Fd(trackIndex: Int, fd: Int): Boolean {
        Log.d("AudioEngine", "Loading SF2 from FD for track $trackIndex")
        if (isNativeLoaded) {
            isLoading.set(true)
            try {
                val success = nativeLoadSf2Fd(trackIndex, fd)
                if (success) trackSf2Paths[trackIndex] = null
                return success
            } finally {
                isLoading.set(false)
            }
        }
        return false
    }

    /**
     * Rebuilds the UI preset list from native code; each entry gets bank -1 and its index. When
     * the library is missing or a load is under way, it returns empty and leaves the cache
     * untouched.
     */
    fun loadPresetsFromNative(trackIndex: Int): List<Sf2Parser.Sf2Preset> {
        if (!isNativeLoaded) return emptyList()
        if (isLoading.get()) return emptyList() // Skip if busy
        
        val count = nativeGetPresetCount(trackIndex)
        val list = mutableListOf<Sf2Parser.Sf2Preset>()
        for (i in 0 until count) {
            val name = nativeGetPresetName(trackIndex, i)
            // Populating Sf2Preset(name, bank=-1, id=index)
            list.add(Sf2Parser.Sf2Preset(name, -1, i)) 
        }
        trackPresets[trackIndex] = list
        return list
    }

    fun loadSf2(trackIndex: Int, path: String): Boolean {
        Log.d("AudioEngine", "Loading SF2 for track $trackIndex from $path")
        
        // Cache Check: Skip if same file is already loaded on this track
        if (trackSf2Paths[trackIndex] == path) {
            // The same path on the same track returns true without reloading; only a missing
            // preset list is rebuilt. Paths are compared as strings, so a changed file at the same
            // path is not read again.
            Log.i("AudioEngine", "Optimization: File $path already loaded on track $trackIndex. Skipping disk I/O.")
            // Ensure presets are populated for UI
             if (trackPresets[trackIndex] == null && isNativeLoaded) {
                loadPresetsFromNative(trackIndex)
            }
            return true
        }
        
        // A missing file returns false before any state changes.
        val file = File(path)
        if (!file.exists()) {
            return false
        }

        // Memory Pre-Check: Require at least 100MB free AFTER load (safety margin)
        if (!hasEnoughMemory(file.length())) {
             Log.e("AudioEngine", "Insufficient Memory to load SF2: ${file.length() / 1024 / 1024} MB")
            return false
        }
        
        // The memory check above has already passed for both branches.
        if (isNativeLoaded) {
            // Native Loading
            // Acquire Safety Lock
            isLoading.set(true)
            // isLoading covers the load and the preset listing, so UI polling skips native calls
            // meanwhile. The finally block clears it even if native code throws.
            try {
                val success = nativeLoadSf2(trackIndex, path)
                if (success) {
                    // The path is recorded only on success; start() uses it to reload the track
                    // and playNote uses it to accept notes.
                    trackSf2Paths[trackIndex] = path // Cache path for auto-reload
                    val count = nativeGetPresetCount(trackIndex)
                    val list = mutableListOf<Sf2Parser.Sf2Preset>()
                    for (i in 0 until count) {
                        val name = nativeGetPresetName(trackIndex, i)
                        list.add(Sf2Parser.Sf2Preset(name, -1, i)) 
                    }
                    trackPresets[trackIndex] = list
                }
                return success
            } finally {
                // Release Lock
                isLoading.set(false)
            }
        } else {
            // A parse exception returns false and leaves the previous preset list and path in place.
            try {
                val presets = Sf2Parser.parsePresets(file)
                trackPresets[trackIndex] = presets
                trackSf2Paths[trackIndex] = path
                Log.d("AudioEngine", "Parsed ${presets.size} presets")
                return true
            } catch (e: Exception) {
                return false
            }
        }
    }

    /**
     * Uses its own ActivityManager lookup and MemoryInfo, separate from the shared fields.
     */
    private fun hasEnoughMemory(requiredBytes: Long): Boolean {
        try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            
            // Safety margin: 100MB
            val safeThreshold = 100 * 1024 * 1024 
            val available = memoryInfo.availMem
            
            Log.i("AudioEngine", "Mem Check: Req=${requiredBytes/1024}KB, Avail=${available/1024}KB")
            // The load needs more than the file size plus 100 MB available; for example, a 300 MB
            // file needs over 400 MB.
            return available > (requiredBytes + safeThreshold)
        } catch (e: Exception) {
            Log.w("AudioEngine", "Could not check memory, proceeding blindly.")
            // If the memory query throws, the load goes ahead.
            return true
        }
    }

    /**
     * Strings come from each preset's toString(); an unloaded track gives an empty list.
     */
    fun getPresets(trackIndex: Int): List<String> {
        return trackPresets[trackIndex]?.map { it.toString() } ?: emptyList()
    }

    /**
     * Caches the index for reload first, then looks it up in the cached list. An index inside the
     * list sends that entry's bank and presetId. Any other index, including when no list exists
     * yet, is sent raw with bank -1.
     */
    fun setPreset(trackIndex: Int, presetIndex: Int) {
        trackActivePresets[trackIndex] = presetIndex // Cache
        // Use the cached bank and preset IDs when the index is known; otherwise pass the raw index.
        val presets = trackPresets[trackIndex]
        if (presets != null && presetIndex >= 0 && presetIndex < presets.size) {
            val preset = presets[presetIndex]
            Log.i("AudioEngine", "Applying Bank: ${preset.bank}, Preset: ${preset.presetId}")
            if (isNativeLoaded) nativeSetPreset(trackIndex, preset.bank, preset.presetId)
        } else {
            Log.i("AudioEngine", "Applying Direct Index: $presetIndex")
            if (isNativeLoaded) nativeSetPreset(trackIndex, -1, presetIndex)
        }
    }

    /**
     * Updates both caches: trackVolumes drives playNote's velocity scaling, and trackActiveVolumes
     * is replayed by start().
     */
    fun setVolume(trackIndex: Int, volume: Float) {
        trackVolumes[trackIndex] = volume // cache
        trackActiveVolumes[trackIndex] = volume // cache for reload
        if (isNativeLoaded) {
            nativeSetVolume(trackIndex, volume)
        }
    }
    
    /**
     * Returns the live object, so edits made through it reach native code only when
     * setTrackEffects or one of the setters sends them.
     */
    fun getTrackEffects(trackIndex: Int): TrackEffects {
        return trackEffects[trackIndex]
    }

    /**
     * Replaces the track's effects and pushes them all to native code. Before start() initializes
     * native code they are only stored; start() sends them when it reloads a track that has a
     * SoundFont.
     */
    fun setTrackEffects(trackIndex: Int, effects: TrackEffects) {
        trackEffects[trackIndex] = effects
        applyEffectsToNative(trackIndex)
    }

    // Individual Sound Param Setters (Real-time)
    fun setTrackCutoff(trackIndex: Int, cutoff: Float) {
        // Stored even when native code is not ready, so a later applyEffectsToNative still sends
        // it.
        trackEffects[trackIndex].sound.cutoff = cutoff
        if (isNativeLoaded && isNativeInitialized) nativeSetCutoff(trackIndex, cutoff)
    }

    fun setTrackAttack(trackIndex: Int, attack: Float) {
        trackEffects[trackIndex].sound.attack = attack
        // Native release gets 500 added, matching applyEffectsToNative; a stored release of 0 is
        // sent as 500.
        if (isNativeLoaded && isNativeInitialized) nativeSetADSR(trackIndex, attack, 500.0f + trackEffects[trackIndex].sound.release)
    }

    fun setTrackRelease(trackIndex: Int, release: Float) {
        trackEffects[trackIndex].sound.release = release
        if (isNativeLoaded && isNativeInitialized) nativeSetADSR(trackIndex, trackEffects[trackIndex].sound.attack, 500.0f + release)
    }
    
    /**
     * Sends every effect group of the track in one pass. It does nothing before start() has
     * initialized native code, and start() applies effects again on reload.
     */
    private fun applyEffectsToNative(trackIndex: Int) {
        if (isNativeLoaded && isNativeInitialized) {
            val fx = trackEffects[trackIndex]
            nativeSetEQ(trackIndex, fx.eq.enabled, fx.eq.pan, fx.eq.lfoRate, fx.eq.lowGain, fx.eq.midGain, fx.eq.highGain)
            nativeSetReverb(trackIndex, fx.reverb.enabled, fx.reverb.dry, fx.reverb.wet, fx.reverb.roomSize)
            nativeSetChorus(trackIndex, fx.chorus.enabled, fx.chorus.mix, fx.chorus.depth, fx.chorus.rate)
            
            nativeSetDimensionD(trackIndex, fx.dimensionD.enabled, fx.dimensionD.rate, fx.dimensionD.depth, fx.dimensionD.mix, fx.dimensionD.crossMix, fx.dimensionD.highPass)
            nativeSetCompressor(trackIndex, fx.compressor.enabled, fx.compressor.threshold, fx.compressor.ratio, fx.compressor.attack, fx.compressor.release, fx.compressor.knee, fx.compressor.makeupGain)
            
            // Same 500 offset on release as the individual setters, so both paths send identical
            // values.
            nativeSetADSR(trackIndex, fx.sound.attack, fx.sound.release + 500.0f)
            nativeSetCutoff(trackIndex, fx.sound.cutoff)
            nativeSetFineTune(trackIndex, fx.sound.fineTune)
        }
    }

    /**
     * Only gates new note-ons in playNote; notes already sounding keep playing.
     */
    fun setTrackActive(trackIndex: Int, active: Boolean) {
        trackActive[trackIndex] = active
    }

    /**
     * Records the device even when routing cannot be tried. It reroutes the live track, sleeps 50
     * ms on the caller's thread, then compares routedDevice with the request; a mismatch or null
     * is only logged. The choice is not saved to preferences, so the next start() uses the saved
     * device id.
     */
    fun setPreferredOutputDevice(device: AudioDeviceInfo) {
        currentOutputDevice = device
        Log.i("AudioEngine", "Attempting to route audio to: ${device.productName} (ID: ${device.id}, Type: ${device.type})")
        
        if (audioTrack == null) {
            Log.e("AudioEngine", "Cannot route: AudioTrack is NULL")
            return
        }
        
        if (audioTrack?.state != AudioTrack.STATE_INITIALIZED) {
            Log.e("AudioEngine", "Cannot route: AudioTrack not initialized (State: ${audioTrack?.state})")
            return
        }
        
        try {
            val result = audioTrack?.setPreferredDevice(device) ?: false
            Log.i("AudioEngine", "setPreferredDevice() returned: $result")
            
            // Wait a bit for the routing to take effect
            Thread.sleep(50)
            
            // Verify
            val routed = audioTrack?.routedDevice
            if (routed != null) {
                Log.i("AudioEngine", "AudioTrack NOW routed to: ${routed.productName} (ID: ${routed.id})")
                if (routed.id != device.id) {
                    Log.w("AudioEngine", "WARNING: Routing mismatch! Requested ${device.productName} (${device.id}), got ${routed.productName} (${routed.id})")
                }
            } else {
                Log.e("AudioEngine", "ERROR: routedDevice is NULL after setPreferredDevice!")
            }
        } catch (e: Exception) {
            Log.e("AudioEngine", "Exception during routing", e)
        }
    }

    /**
     * Filters in order: inactive track, note range, velocity range, then a track with no recorded
     * path. Range checks use the incoming note, and the transposed note must land in 0..127 or the
     * note is dropped. Example: note 120 with octaveShift 1 and transpose 0 becomes 132 and is
     * dropped.
     */
    fun playNote(trackIndex: Int, note: Int, velocity: Int) {
        if (!trackActive[trackIndex]) return
        
        // Filter Checks (Range defined by split)
        if (!isNoteAllowed(trackIndex, note)) return 
        
        // Velocity Filter
        if (!isVelocityAllowed(trackIndex, velocity)) return

        if (trackSf2Paths[trackIndex] == null) {
            Log.w("AudioEngine", "Attempted to play note on track $trackIndex with no SF2 loaded")
            return
        }
        
        // Apply transposition
        val split = trackEffects[trackIndex].midiSplit
        val transposedNote = note + split.octaveShift * 12 + split.transpose
        
        // Safety Check: Ensure note is valid MIDI range (0-127)
        if (transposedNote < 0 || transposedNote >= 128) return

        // Scale velocity by Track Volume
        val trackVol = trackVolumes[trackIndex]
        // Example: velocity 100 at volume 0.8 gives 80 for the listener and the fallback synth,
        // while native code receives 100.
        val scaledVelocity = (velocity * trackVol).toInt()

        // Notify UI with SCALED Velocity (so Meter matches output)
        midiActivityListener?.onNoteActivity(trackIndex, true, scaledVelocity)
        
        if (isNativeLoaded) {
            // Send MIDI Event with RAW velocity to core; let Native handle track volume
            nativeNoteOn(trackIndex, transposedNote, velocity) 
        } else {
            // Fallback Note On (scaled velocity)
            if (scaledVelocity > 0) {
                // Equal-tempered pitch from the incoming note: note 69 is 440 Hz and note 81 is
                // 880 Hz.
                val freq = 440.0 * Math.pow(2.0, (note - 69).toDouble() / 12.0)
                // Example: scaled velocity 80 gives an amplitude of about 3150.
                val amplitude = 5000.0 * (scaledVelocity / 127.0)
                // Repeating a note on the same track replaces its voice, with the phase reset to
                // 0.
                val noteKey = trackIndex * 1000 + note
                activeNotes[noteKey] = NoteOscillator(freq, amplitude, 0.0)
            }
        }
    }

    /**
     * Unlike playNote, it skips the active and range filters, so a note-off reaches native code
     * for every note that playNote let through; a transposed note outside 0..127 was dropped there
     * and gets none. Transposition uses the current split; setMidiSplit stops all notes first so
     * that the note-off still matches the note that was started.
     */
    fun stopNote(trackIndex: Int, note: Int) {
        // Calculate same transposed note to ensure correct OFF signal
        val split = trackEffects[trackIndex].midiSplit
        val transposedNote = note + split.octaveShift * 12 + split.transpose
        
        if (isNativeLoaded) {
            if (transposedNote in 0..127) nativeNoteOff(trackIndex, transposedNote)
        } else {
            // Fallback Note Off
            val noteKey = trackIndex * 1000 + note
            // The fallback key uses the untransposed note, matching the key playNote stored.
            activeNotes.remove(noteKey)
        }
        midiActivityListener?.onNoteActivity(trackIndex, false, 0)
    }
    
    /**
     * Without the native library, raw MIDI is dropped.
     */
    fun sendMidi(trackIndex: Int, status: Int, data1: Int, data2: Int) {
        if (isNativeLoaded) {
            nativeSendMidi(trackIndex, status, data1, data2)
        }
    }
    
    fun getMidiSplit(trackIndex: Int): MidiSplitSettings {
        // An out-of-range index returns a fresh default object, so edits to it are not kept.
        if (trackIndex < 0 || trackIndex >= 8) return MidiSplitSettings()
        return trackEffects[trackIndex].midiSplit
    }

    /**
     * The listener is told the track went silent before the notes are cut.
     */
    fun stopAllNotes(trackIndex: Int) {
        if (trackIndex < 0 || trackIndex >= 8) return
        midiActivityListener?.onNoteActivity(trackIndex, false, 0)
        
        if (isNativeLoaded) {
            nativeStopAllNotes(trackIndex) 
        } else {
            // Fallback: Clear notes for this track
            val iterator = activeNotes.entries.iterator()
            while(iterator.hasNext()) {
                val entry = iterator.next()
                // Integer division recovers the track: 2060 / 1000 = 2.
                if (entry.key / 1000 == trackIndex) iterator.remove()
            }
        }
    }
    
    /**
     * Stops the track's notes, then rewrites the split in place on the existing midiSplit object.
     */
    fun setMidiSplit(trackIndex: Int, isActive: Boolean, minNote: Int, maxNote: Int, transpose: Int, octaveShift: Int, midiChannel: Int = -1, minVel: Int = 0, maxVel: Int = 127) {
        if (trackIndex < 0 || trackIndex >= 8) return
        
        // Stop all notes before changing parameters to prevent stuck notes
        stopAllNotes(trackIndex)
        
        trackEffects[trackIndex].midiSplit.apply {
            this.isActive = isActive
            // Values are clamped before the swap below: minNote 80 with maxNote 40 becomes 40..80,
            // and -5 becomes 0.
            this.minNote = minNote.coerceIn(0, 127)
            this.maxNote = maxNote.coerceIn(0, 127)
            
            // Ensure logical consistency (no inversion)
            if (this.minNote > this.maxNote) {
                 // Swap inverted range
                 val tmp = this.minNote
                 this.minNote = this.maxNote
                 this.maxNote = tmp
            }
            // Transpose and octave shift are not clamped; playNote drops any result outside
            // 0..127.
            this.transpose = transpose
            this.octaveShift = octaveShift
            this.midiChannel = midiChannel
            // Velocity bounds are clamped but not swapped; with minVel above maxVel, an active
            // split rejects every velocity in isVelocityAllowed.
            this.minVelocity = minVel.coerceIn(0, 127)
            this.maxVelocity = maxVel.coerceIn(0, 127)
        }
        Log.d("AudioEngine", "MidiSetup [$trackIndex]: Active=$isActive Range=${trackEffects[trackIndex].midiSplit.minNote}-${trackEffects[trackIndex].midiSplit.maxNote} Oct=$octaveShift Ch=$midiChannel Vel=${trackEffects[trackIndex].midiSplit.minVelocity}-${trackEffects[trackIndex].midiSplit.maxVelocity}")
    }

    /**
     * An inactive split lets every note through; the bounds of an active split are inclusive.
     */
    private fun isNoteAllowed(trackIndex: Int, note: Int): Boolean {
        val s = trackEffects[trackIndex].midiSplit
        if (!s.isActive) return true
        return note >= s.minNote && note <= s.maxNote
    }

    /**
     * Same rule as isNoteAllowed, applied to velocity with inclusive bounds.
     */
    private fun isVelocityAllowed(trackIndex: Int, velocity: Int): Boolean {
        val s = trackEffects[trackIndex].midiSplit
        if (!s.isActive) return true
        return velocity >= s.minVelocity && velocity <= s.maxVelocity
    }

    /**
     * Replaces the whole object, midiSplit included, so a reference obtained earlier from
     * getTrackEffects or getMidiSplit no longer affects the track.
     */
    fun resetTrackEffects(trackIndex: Int) {
        if (trackIndex < 0 || trackIndex >= 8) return
        trackEffects[trackIndex] = TrackEffects()
        applyEffectsToNative(trackIndex)
        Log.i("AudioEngine", "Track $trackIndex effects reset to default.")
    }
    
    /**
     * Stops notes while the track still has its path, then forgets the path, preset index and
     * preset list so start() will not reload it. Volumes are kept.
     */
    fun clearTrack(trackIndex: Int) {
        if (trackIndex < 0 || trackIndex >= 8) return
        
        Log.i("AudioEngine", "Clearing track $trackIndex")
        
        // 1. Stop notes
        stopAllNotes(trackIndex)
        
        // 2. Clear internal state
        trackSf2Paths[trackIndex] = null
        trackActivePresets[trackIndex] = 0
        trackPresets.remove(trackIndex)
        
        // 3. Reset effects (java state + sync to native)
        resetTrackEffects(trackIndex)
    }
    
    /**
     * Sends stop-all to all eight tracks so no note hangs after the MIDI source goes away; the
     * listener hears an inactive report for each track.
     */
    fun disconnectMidi() {
        Log.i("AudioEngine", "Disconnecting MIDI")
        for (i in 0 until 8) {
            stopAllNotes(i)
        }
    }
}
