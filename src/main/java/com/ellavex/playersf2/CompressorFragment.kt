package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentCompressorBinding
import kotlin.math.roundToInt

class CompressorFragment : EffectFragment() {

    companion object {
        fun newInstance(trackIndex: Int) = CompressorFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentCompressorBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentCompressorBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).compressor
        val dB = { v: Float -> "%.1f dB".format(v) }
        val ms = { v: Float -> "${v.roundToInt()} ms" }

        b.btnCompPower.isActivated = current.enabled
        b.btnCompPower.setOnClickListener { btn -> update { with(it.compressor) { enabled = !enabled; btn.isActivated = enabled } } }
        b.knobThreshold.bindRange(-60f, 0f, current.threshold, dB) { v -> update { it.compressor.threshold = v } }
        b.knobRatio.bindRange(1f, 20f, current.ratio, { "%.1f:1".format(it) }) { v -> update { it.compressor.ratio = v } }
        b.knobAttack.bindRange(0f, 100f, current.attack, ms) { v -> update { it.compressor.attack = v } }
        b.knobRelease.bindRange(0f, 1000f, current.release, ms) { v -> update { it.compressor.release = v } }
        b.knobKnee.bindRange(0f, 12f, current.knee, dB) { v -> update { it.compressor.knee = v } }
        b.knobMakeupGain.bindRange(0f, 24f, current.makeupGain, dB) { v -> update { it.compressor.makeupGain = v } }
    }
}
