package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentDimensionDBinding
import kotlin.math.roundToInt

class DimensionDFragment : EffectFragment() {

    companion object {
        fun newInstance(trackIndex: Int) = DimensionDFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentDimensionDBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentDimensionDBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).dimensionD
        b.btnDimDPower.isActivated = current.enabled
        b.btnDimDPower.setOnClickListener { btn -> update { with(it.dimensionD) { enabled = !enabled; btn.isActivated = enabled } } }
        b.knobRate.bindRange(0f, 5f, current.rate, { "%.2f Hz".format(it) }) { v -> update { it.dimensionD.rate = v } }
        b.knobDepth.bindRange(0f, 1f, current.depth, null) { v -> update { it.dimensionD.depth = v } }
        b.knobMix.bindRange(0f, 1f, current.mix, null) { v -> update { it.dimensionD.mix = v } }
        b.knobCrossMix.bindRange(0f, 1f, current.crossMix, null) { v -> update { it.dimensionD.crossMix = v } }
        b.knobHighPass.bindRange(20f, 500f, current.highPass, { "${it.roundToInt()} Hz" }) { v -> update { it.dimensionD.highPass = v } }
    }
}
