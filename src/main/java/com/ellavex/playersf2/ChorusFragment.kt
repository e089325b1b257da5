package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentChorusBinding

class ChorusFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun newInstance(trackIndex: Int) = ChorusFragment().apply {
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
        FragmentChorusBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentChorusBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).chorus
        b.btnChorusPower.isActivated = current.enabled
        b.btnChorusPower.setOnClickListener { btn -> update { it.enabled = !it.enabled; btn.isActivated = it.enabled } }
        b.knobMix.bindRange(0f, 1f, current.mix, null) { v -> update { it.mix = v } }
        b.knobDepth.bindRange(0f, 1f, current.depth, null) { v -> update { it.depth = v } }
        b.knobRate.bindRange(0f, 10f, current.rate, { "%.1f Hz".format(it) }) { v -> update { it.rate = v } }
    }

    // Edits the engine's current effects and sends them at once.
    private fun update(change: (ChorusSettings) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx.chorus)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
