package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentChorusBinding

class ChorusFragment : EffectFragment() {

    companion object {
        fun newInstance(trackIndex: Int) = ChorusFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentChorusBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentChorusBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).chorus
        b.btnChorusPower.isActivated = current.enabled
        b.btnChorusPower.setOnClickListener { btn -> update { with(it.chorus) { enabled = !enabled; btn.isActivated = enabled } } }
        b.knobMix.bindRange(0f, 1f, current.mix, null) { v -> update { it.chorus.mix = v } }
        b.knobDepth.bindRange(0f, 1f, current.depth, null) { v -> update { it.chorus.depth = v } }
        b.knobRate.bindRange(0f, 10f, current.rate, { "%.1f Hz".format(it) }) { v -> update { it.chorus.rate = v } }
    }
}
