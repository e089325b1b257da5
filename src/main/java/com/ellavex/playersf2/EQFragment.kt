package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentEqBinding
import kotlin.math.roundToInt

class EQFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun newInstance(trackIndex: Int) = EQFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TRACK_INDEX, trackIndex) }
        }
    }

    private var trackIndex: Int = 0
    private lateinit var audioEngine: AudioEngine
    private var scrollInterceptor: KnobScrollInterceptor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackIndex = arguments?.getInt(ARG_TRACK_INDEX) ?: 0
        audioEngine = (requireActivity().application as PlayerSf2Application).audioEngine
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentEqBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentEqBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).eq
        val dB = { v: Float -> "%.1f dB".format(v) }

        b.btnEqPower.isActivated = current.enabled
        b.btnEqPower.setOnClickListener { btn -> update { it.enabled = !it.enabled; btn.isActivated = it.enabled } }
        // Pan 0.5 is the centre: 0 shows L100, 1 shows R100.
        val pan = { v: Float ->
            val c = ((v - 0.5f) * 200).roundToInt()
            if (c < 0) "L${-c}" else if (c > 0) "R$c" else "C"
        }
        b.knobPan.bindRange(0f, 1f, current.pan, pan) { v -> update { it.pan = v } }
        b.knobLFO.bindRange(0f, 10f, current.lfoRate, { "%.1f Hz".format(it) }) { v -> update { it.lfoRate = v } }
        b.knobLow.bindRange(-12f, 12f, current.lowGain, dB) { v -> update { it.lowGain = v } }
        b.knobMid.bindRange(-12f, 12f, current.midGain, dB) { v -> update { it.midGain = v } }
        b.knobHigh.bindRange(-12f, 12f, current.highGain, dB) { v -> update { it.highGain = v } }
    }

    // Edits the engine's current effects and sends them at once.
    private fun update(change: (EQSettings) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx.eq)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
