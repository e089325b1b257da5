package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ellavex.playersf2.databinding.FragmentSoundBinding
import kotlin.math.roundToInt

class SoundFragment : Fragment() {

    companion object {
        private const val ARG_TRACK_INDEX = "track_index"
        // Knob ranges, shared with the main screen's row knobs: attack and release 0..2000 ms,
        // cutoff 0..1 (shown in %), fine tune -100..+100 cents.
        const val ATTACK_MAX_MS = 2000f
        const val RELEASE_MAX_MS = 2000f

        fun newInstance(trackIndex: Int) = SoundFragment().apply {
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
        FragmentSoundBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentSoundBinding.bind(view)
        scrollInterceptor = KnobScrollInterceptor(b.root)
        val current = audioEngine.getTrackEffects(trackIndex).sound
        val ms = { v: Float -> "${v.roundToInt()} ms" }

        b.knobAttack.bindRange(0f, ATTACK_MAX_MS, current.attack, ms) { audioEngine.setTrackAttack(trackIndex, it) }
        b.knobRelease.bindRange(0f, RELEASE_MAX_MS, current.release, ms) { audioEngine.setTrackRelease(trackIndex, it) }
        b.knobCutoff.bindRange(0f, 1f, current.cutoff, null) { audioEngine.setTrackCutoff(trackIndex, it) }
        b.knobFineTune.bindRange(-100f, 100f, current.fineTune, { "${it.roundToInt()} cents" }) { v ->
            val fx = audioEngine.getTrackEffects(trackIndex)
            fx.sound.fineTune = v
            audioEngine.setTrackEffects(trackIndex, fx)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollInterceptor?.cleanup()
        scrollInterceptor = null
    }
}
