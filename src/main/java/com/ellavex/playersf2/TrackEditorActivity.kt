/*
 * Shows the effect editor for one track. It reads the track index and name from the intent built
 * by start, shows a cleaned name, and hosts seven pages in a ViewPager2 linked to a TabLayout.
 * Swiping is off, so tapping tabs is the only way to change pages. Tab titles in setupViewPager
 * and fragments in EffectsPagerAdapter are paired by position 0 to 6, so adding a page means
 * changing both of them and getItemCount.
 */
package com.ellavex.playersf2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ellavex.playersf2.databinding.ActivityTrackEditorBinding
import com.google.android.material.tabs.TabLayoutMediator

class TrackEditorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTrackEditorBinding
    private var trackIndex: Int = 0
    private var trackName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTrackEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get track info from Intent
        trackIndex = intent.getIntExtra("track_index", 0)
        // With the extra missing and index 2, the title becomes "Track 3".
        trackName = intent.getStringExtra("track_name") ?: "Track ${trackIndex + 1}"
        
        // Clean track name (remove trailing dash if exists)
        val cleanTrackName = if (trackName.endsWith(" - ")) {
            // Only the final " - " is removed: "Bass - " becomes "Bass", and "A - B - " becomes "A
            // - B".
            trackName.substringBeforeLast(" - ")
        } else {
            trackName
        }
        
        // Set up UI
        binding.textTrackName.text = cleanTrackName

        // Close button
        binding.btnClose.setOnClickListener {
            finish()
        }

        // Set up ViewPager with tabs
        setupViewPager()
    }

    private fun setupViewPager() {
        val adapter = EffectsPagerAdapter(this, trackIndex)
        binding.viewPager.adapter = adapter
        binding.viewPager.isUserInputEnabled = false  // Desabilita swipe

        // Connect ViewPager2 with TabLayout
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = when(position) {
                0 -> "EQ"
                1 -> "Reverb"
                2 -> "Chorus"
                3 -> "Dim D"
                4 -> "Comp"
                5 -> "Sound"
                6 -> "MIDI Setup"
                else -> ""
            }
        }.attach()

    }

    // Adapter for ViewPager tabs
    class EffectsPagerAdapter(activity: AppCompatActivity, private val trackIndex: Int) :
        FragmentStateAdapter(activity) {

        /**
         * Must equal the number of branches in createFragment; a larger count reaches the
         * exception.
         */
        override fun getItemCount(): Int = 7

        override fun createFragment(position: Int): Fragment {
            return when(position) {
                // Every page gets the same trackIndex, so all seven edit the one track this
                // activity was opened for.
                0 -> EQFragment.newInstance(trackIndex)
                1 -> ReverbFragment.newInstance(trackIndex)
                2 -> ChorusFragment.newInstance(trackIndex)
                3 -> DimensionDFragment.newInstance(trackIndex)
                4 -> CompressorFragment.newInstance(trackIndex)
                5 -> SoundFragment.newInstance(trackIndex)
                6 -> MidiSplitFragment.newInstance(trackIndex)
                else -> throw IllegalArgumentException("Invalid position")
            }
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads; a missing index falls back to 0.
         */
        fun start(context: Context, trackIndex: Int, trackName: String) {
            val intent = Intent(context, TrackEditorActivity::class.java).apply {
                putExtra("track_index", trackIndex)
                putExtra("track_name", trackName)
            }
            context.startActivity(intent)
        }
    }
}
