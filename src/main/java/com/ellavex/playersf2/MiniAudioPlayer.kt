/*
 * Plays one audio file at a time through a MediaPlayer and keeps the given views in step with it.
 * load first calls stop to release any earlier player, then opens the new file synchronously;
 * playPause starts or pauses it and drives a 50 ms polling runnable that moves the seek bar,
 * refreshes the time text and enforces the A-B loop. handleAB steps through three marker states
 * that the runnable reads, and the completion listener restarts from the beginning when the loop
 * toggle is checked. Seek bar positions are milliseconds, and volume bar positions are hundredths
 * of full volume.
 */
package com.ellavex.playersf2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import java.util.concurrent.TimeUnit

class MiniAudioPlayer(
    private val context: Context,
    private val fileNameView: TextView,
    private val timeView: TextView,
    private val seekBar: SeekBar,
    private val abStatusView: TextView,
    private val loopToggle: ToggleButton,
    private val abButton: Button,
    private val volumeBar: SeekBar? = null
) {

    private var mediaPlayer: MediaPlayer? = null
    private var currentUri: Uri? = null
    /**
     * Main-looper handler, so runnable ticks and the view updates they make run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    /**
     * Mirrors whether playback was started here; it is set on play, pause, stop and non-looping
     * completion, and returned by isPlaying().
     */
    private var isPlaying = false

    // A-B Loop
    private var loopA: Int = -1
    private var loopB: Int = -1
    /**
     * Advanced only by handleAB and cleared by resetAB; the runnable acts on it only in state 2,
     * when loopB has been set.
     */
    private var abState = 0 // 0: Off, 1: A Set, 2: A-B Set

    // Callback quando o usuário tenta tocar sem um arquivo carregado
    var onLoadRequested: (() -> Unit)? = null

    /**
     * Each tick reschedules itself only while the player reports playing, so a pause or the end of
     * the track stops the chain, and playPause or the completion listener must post it again.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            mediaPlayer?.let { mp ->
                if (mp.isPlaying) {
                    val current = mp.currentPosition
                    val total = mp.duration
                    
                    // With A at 10000 and B at 15000, a tick at 15030 ms jumps back to 10000;
                    // playback can pass B by up to about one tick before the jump.
                    if (abState == 2 && loopB > loopA && current >= loopB) {
                        mp.seekTo(loopA)
                    }
                    
                    // Progress set from code reaches the listener with fromUser false, so it does
                    // not seek the player again.
                    seekBar.progress = current
                    updateTimeDisplay(current, total)
                    handler.postDelayed(this, 50)
                }
            }
        }
    }

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mediaPlayer?.seekTo(progress)
                    updateTimeDisplay(progress, mediaPlayer?.duration ?: 0)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        volumeBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 50 gives volume 0.5 on both channels.
                val volume = progress / 100f
                mediaPlayer?.setVolume(volume, volume)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    fun load(uri: Uri, fileName: String) {
        // Releases any earlier player and clears the A-B marks before the new file replaces it.
        stop()
        currentUri = uri
        
        try {
            // Held before the file is opened, so a failed open still releases it below
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setDataSource(context, uri)
                // prepare blocks until the file is ready, so the duration read below is valid for
                // the seek bar range.
                prepare()
                // With loop on, playback restarts from the beginning on completion, not from point
                // A, and polling starts again in case a tick saw playback stopped and ended it.
                setOnCompletionListener {
                    if (loopToggle.isChecked) {
                        start()
                        // Removing before posting keeps a single tick chain running.
                        handler.removeCallbacks(updateRunnable)
                        handler.post(updateRunnable)
                    } else {
                        // The qualifier sets this class's flag, not the MediaPlayer's isPlaying.
                        this@MiniAudioPlayer.isPlaying = false
                        handler.removeCallbacks(updateRunnable)
                        updateIcons(false)
                    }
                }
            }

            fileNameView.text = fileName
            // The seek bar range equals the duration in milliseconds, matching the positions that
            // seekTo and the runnable use.
            seekBar.max = mediaPlayer?.duration ?: 0
            seekBar.progress = 0
            updateTimeDisplay(0, mediaPlayer?.duration ?: 0)
            
            // Apply the volume bar's level to the new player
            val vol = (volumeBar?.progress ?: 100) / 100f
            mediaPlayer?.setVolume(vol, vol)
            
            resetAB()
        } catch (e: Exception) {
            Log.e("MiniAudioPlayer", "Error loading file", e)
            // The half-built player is released, so play asks for a file again.
            mediaPlayer?.release()
            mediaPlayer = null
            fileNameView.text = "Erro ao carregar"
        }
    }

    fun playPause() {
        // With no loaded player, play hands off to onLoadRequested so the caller can supply a
        // file.
        if (mediaPlayer == null) {
            onLoadRequested?.invoke()
            return
        }
        mediaPlayer?.let { mp ->
            if (mp.isPlaying) {
                mp.pause()
                isPlaying = false
                handler.removeCallbacks(updateRunnable)
            } else {
                mp.start()
                isPlaying = true
                handler.post(updateRunnable)
            }
            updateIcons(isPlaying)
        }
    }

    fun stop() {
        // With no player, this returns before any view or A-B mark is reset.
        if (mediaPlayer == null) {
            return
        }
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {}
        mediaPlayer = null
        
        isPlaying = false
        handler.removeCallbacks(updateRunnable)
        fileNameView.text = "Nenhum arquivo carregado"
        timeView.text = "00:00 / 00:00"
        seekBar.progress = 0
        resetAB()
        updateIcons(false)
    }

    fun toggleLoop(enabled: Boolean) {
        // Looping is handled in the completion listener
    }

    fun handleAB() {
        val mp = mediaPlayer ?: return
        val current = mp.currentPosition
        
        when (abState) {
            0 -> { // Set A
                loopA = current
                abState = 1
                abStatusView.text = "A: ${formatTime(loopA)}"
                abStatusView.visibility = View.VISIBLE
                abButton.text = "B"
                abButton.setTextColor(Color.YELLOW)
            }
            1 -> { // Set B
                // B must come after A: with A at 10000, pressing at 8000 after seeking back clears
                // both marks instead of setting B.
                if (current > loopA) {
                    loopB = current
                    abState = 2
                    abStatusView.text = "A-B LOOP: ${formatTime(loopA)} - ${formatTime(loopB)}"
                    // Jumps back to A at once so the loop starts immediately.
                    mp.seekTo(loopA)
                    abButton.text = "A-B"
                    abButton.setTextColor(Color.GREEN)
                    abButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#444444"))
                } else {
                    resetAB()
                }
            }
            2 -> { // Reset
                resetAB()
            }
        }
    }

    private fun resetAB() {
        loopA = -1
        loopB = -1
        abState = 0
        abStatusView.text = ""
        abStatusView.visibility = View.GONE
        abButton.text = "A-B"
        abButton.setTextColor(Color.WHITE)
    }

    private fun updateIcons(playing: Boolean) {
    }

    private fun updateTimeDisplay(current: Int, total: Int) {
        timeView.text = "${formatTime(current)} / ${formatTime(total)}"
    }

    private fun formatTime(millis: Int): String {
        val m = TimeUnit.MILLISECONDS.toMinutes(millis.toLong())
        // Minutes are not wrapped at 60: 3725000 ms gives 62 minutes and 5 seconds, shown as
        // "62:05".
        val s = TimeUnit.MILLISECONDS.toSeconds(millis.toLong()) % 60
        return String.format("%02d:%02d", m, s)
    }

    fun setVolume(volume: Float) {
        if (volumeBar != null) {
            // Setting the bar's progress fires its listener, which applies the volume to the
            // player; 1.5 becomes 100, which is full volume.
            volumeBar.progress = (volume * 100).toInt().coerceIn(0, 100)
        } else {
            mediaPlayer?.setVolume(volume, volume)
        }
    }

    fun isPlaying(): Boolean = isPlaying
}
