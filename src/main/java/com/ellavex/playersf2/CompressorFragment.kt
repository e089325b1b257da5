package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentCompressorBinding
import kotlin.math.roundToInt

class CompressorFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun newInstance(trackIndex: Int) = CompressorFragment().apply {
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
        FragmentCompressorBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentCompressorBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).compressor
        val dB = { v: Float -> "%.1f dB".format(v) }
        val ms = { v: Float -> "${v.roundToInt()} ms" }

        b.btnCompPower.isActivated = current.enabled
        b.btnCompPower.setOnClickListener { btn -> update { it.enabled = !it.enabled; btn.isActivated = it.enabled } }
        b.knobThreshold.bindRange(-60f, 0f, current.threshold, dB) { v -> update { it.threshold = v } }
        b.knobRatio.bindRange(1f, 20f, current.ratio, { "%.1f:1".format(it) }) { v -> update { it.ratio = v } }
        b.knobAttack.bindRange(0f, 100f, current.attack, ms) { v -> update { it.attack = v } }
        b.knobRelease.bindRange(0f, 1000f, current.release, ms) { v -> update { it.release = v } }
        b.knobKnee.bindRange(0f, 12f, current.knee, dB) { v -> update { it.knee = v } }
        b.knobMakeupGain.bindRange(0f, 24f, current.makeupGain, dB) { v -> update { it.makeupGain = v } }
    }

    // Edits the engine's current effects and sends them at once.
    private fun update(change: (CompressorSettings) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx.compressor)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
