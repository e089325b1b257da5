package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentDimensionDBinding
import kotlin.math.roundToInt

class DimensionDFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun newInstance(trackIndex: Int) = DimensionDFragment().apply {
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
        FragmentDimensionDBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentDimensionDBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).dimensionD
        b.btnDimDPower.isActivated = current.enabled
        b.btnDimDPower.setOnClickListener { btn -> update { it.enabled = !it.enabled; btn.isActivated = it.enabled } }
        b.knobRate.bindRange(0f, 5f, current.rate, { "%.2f Hz".format(it) }) { v -> update { it.rate = v } }
        b.knobDepth.bindRange(0f, 1f, current.depth, null) { v -> update { it.depth = v } }
        b.knobMix.bindRange(0f, 1f, current.mix, null) { v -> update { it.mix = v } }
        b.knobCrossMix.bindRange(0f, 1f, current.crossMix, null) { v -> update { it.crossMix = v } }
        b.knobHighPass.bindRange(20f, 500f, current.highPass, { "${it.roundToInt()} Hz" }) { v -> update { it.highPass = v } }
    }

    // Edits the engine's current effects and sends them at once.
    private fun update(change: (DimensionDSettings) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx.dimensionD)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
