package com.ellavex.playersf2

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.fragment.app.Fragment

/** Base of the track editor's effect tabs: their track, the engine, knob scrolling and [update]. */
abstract class EffectFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"

        fun <T : EffectFragment> T.withTrack(trackIndex: Int): T = apply {
            arguments = Bundle().apply { putInt(ARG_TRACK_INDEX, trackIndex) }
        }
    }

    protected var trackIndex: Int = 0
    protected lateinit var audioEngine: AudioEngine
    private var scrollInterceptor: KnobScrollInterceptor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackIndex = arguments?.getInt(ARG_TRACK_INDEX) ?: 0
        audioEngine = (requireActivity().application as PlayerSf2Application).audioEngine
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollInterceptor = KnobScrollInterceptor(view as ScrollView)
    }

    // Edits the engine's current effects and sends them at once.
    protected fun update(change: (TrackEffects) -> Unit) {
        val fx = audioEngine.getTrackEffects(trackIndex)
        change(fx)
        audioEngine.setTrackEffects(trackIndex, fx)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
