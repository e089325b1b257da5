package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentReverbBinding

class ReverbFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun newInstance(trackIndex: Int) = ReverbFragment().apply {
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
        FragmentReverbBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentReverbBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).reverb
        b.btnReverbPower.isActivated = current.enabled
        b.btnReverbPower.setOnClickListener { btn -> update { it.enabled = !it.enabled; btn.isActivated = it.enabled } }
        b.knobDry.bindRange(0f, 1f, current.dry, null) { v -> update { it.dry = v } }
        b.knobWet.bindRange(0f, 1f, current.wet, null) { v -> update { it.wet = v } }
        b.knobRoomSize.bindRange(0f, 1f, current.roomSize, null) { v -> update { it.roomSize = v } }
    }

    // Edits the engine's current effects and sends them at once.
    private fun update(change: (ReverbSettings) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx.reverb)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
