/*
 * Sound tab for one track. It reads the track's current sound settings from the engine and binds
 * four knobs to them. Attack, release and cutoff call their own engine setters directly. Fine tune
 * goes through update, which edits the sound group of the track's effects.
 */
package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentSoundBinding
import kotlin.math.roundToInt

class SoundFragment : EffectFragment() {

    companion object {
        // Knob ranges, shared with the main screen's row knobs: attack and release 0..2000 ms,
        // cutoff 0..1 (shown in %), fine tune -100..+100 cents.
        const val ATTACK_MAX_MS = 2000f
        const val RELEASE_MAX_MS = 2000f
        /**
         * Labels a millisecond value rounded to the nearest whole number, e.g. 1234.6 shows as
         * "1235 ms".
         */
        val msFormat = { v: Float -> "${v.roundToInt()} ms" }

        fun newInstance(trackIndex: Int) = SoundFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentSoundBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentSoundBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).sound

        // The knob range is 0 to the MAX constant in milliseconds. MainActivityTest multiplies a
        // row knob's value by ATTACK_MAX_MS to get the same milliseconds, so changing the constant
        // moves both.
        b.knobAttack.bindRange(0f, ATTACK_MAX_MS, current.attack, msFormat) { audioEngine.setTrackAttack(trackIndex, it) }
        b.knobRelease.bindRange(0f, RELEASE_MAX_MS, current.release, msFormat) { audioEngine.setTrackRelease(trackIndex, it) }
        // Cutoff stays in 0..1 with no label; the engine receives that fraction as is.
        b.knobCutoff.bindRange(0f, 1f, current.cutoff, null) { audioEngine.setTrackCutoff(trackIndex, it) }
        // Fine tune spans -100..100 and shows whole cents, e.g. -12.4 shows as "-12 cents".
        b.knobFineTune.bindRange(-100f, 100f, current.fineTune, { "${it.roundToInt()} cents" }) { v -> update { it.sound.fineTune = v } }
    }
}
