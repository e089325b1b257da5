/*
 * Reverb tab for one track. When the view is created it reads the track's current reverb settings
 * from the audio engine and sets the power button and three knobs from them. Each later change
 * goes through update, whose lambda edits the reverb group of the track's effects.
 */
package com.ellavex.playersf2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellavex.playersf2.databinding.FragmentReverbBinding

class ReverbFragment : EffectFragment() {

    companion object {
        fun newInstance(trackIndex: Int) = ReverbFragment().withTrack(trackIndex)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentReverbBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = FragmentReverbBinding.bind(view)
        val current = audioEngine.getTrackEffects(trackIndex).reverb
        b.btnReverbPower.isActivated = current.enabled
        // The toggle flips enabled inside the update lambda and then copies the new value to the
        // button, so the button always shows the state that was just written.
        b.btnReverbPower.setOnClickListener { btn -> update { with(it.reverb) { enabled = !enabled; btn.isActivated = enabled } } }
        // Dry, wet and room size each span 0..1 and pass null, so they have no value label.
        b.knobDry.bindRange(0f, 1f, current.dry, null) { v -> update { it.reverb.dry = v } }
        b.knobWet.bindRange(0f, 1f, current.wet, null) { v -> update { it.reverb.wet = v } }
        b.knobRoomSize.bindRange(0f, 1f, current.roomSize, null) { v -> update { it.reverb.roomSize = v } }
    }
}
