package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentEqBinding
import kotlin.math.roundToInt

class EQFragment : EffectFragment() {

    companion object {
        fun newInstance(trackIndex: Int) = EQFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEqBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentEqBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).eq
        val dB = { v: Float -> "%.1f dB".format(v) }

        b.btnEqPower.isActivated = current.enabled
        b.btnEqPower.setOnClickListener { btn -> update { with(it.eq) { enabled = !enabled; btn.isActivated = enabled } } }
        // Pan 0.5 is the centre: 0 shows L100, 1 shows R100.
        val pan = { v: Float ->
            val c = ((v - 0.5f) * 200).roundToInt()
            if (c < 0) "L${-c}" else if (c > 0) "R$c" else "C"
        }
        b.knobPan.bindRange(0f, 1f, current.pan, pan) { v -> update { it.eq.pan = v } }
        b.knobLFO.bindRange(0f, 10f, current.lfoRate, { "%.1f Hz".format(it) }) { v -> update { it.eq.lfoRate = v } }
        b.knobLow.bindRange(-12f, 12f, current.lowGain, dB) { v -> update { it.eq.lowGain = v } }
        b.knobMid.bindRange(-12f, 12f, current.midGain, dB) { v -> update { it.eq.midGain = v } }
        b.knobHigh.bindRange(-12f, 12f, current.highGain, dB) { v -> update { it.eq.highGain = v } }
    }
}
