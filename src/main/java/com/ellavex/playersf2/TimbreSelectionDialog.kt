/*
 * Lets the user pick a library file and then one of its presets for a track, with an optional
 * alias, and reports the choice through the callback passed to newInstance. onViewCreated reads
 * the files, builds both lists, and preloads the caller's current file when its name matches.
 * Clicking a file clears the preset state and starts a background parse, whose result fills the
 * second list. Clicking a preset fills the alias field and requests a preview. Both adapters read
 * the shared fields files, currentPresets, selectedFileIndex and selectedPresetIndex. isConfirmed
 * decides whether dismissal counts as a cancel.
 */
package com.ellavex.playersf2

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellavex.playersf2.databinding.DialogTimbreSelectionBinding
import java.io.File

class TimbreSelectionDialog : DialogFragment() {

    private var _binding: DialogTimbreSelectionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * which is why the background parse checks _binding instead.
     */
    private val binding get() = _binding!!

    private lateinit var libraryManager: LibraryManager
    private var files: List<File> = emptyList()
    private var currentPresets: List<Sf2Parser.Sf2Preset> = emptyList()

    /**
     * Both indices use -1 for "nothing selected"; they index files and currentPresets
     * respectively.
     */
    private var selectedFileIndex = -1
    private var selectedPresetIndex = -1
    
    private var trackIndex = 0
    private var currentFileName = ""
    /**
     * Used only to preselect a preset when the parsed file's name equals currentFileName.
     */
    private var currentPresetIndex = -1
    /**
     * Set only through newInstance. MainActivity handles rotation itself, so rotating keeps this
     * dialog and its callback; a dialog rebuilt by the system after any other configuration change
     * has no callback and zeroed track data.
     */
    private var onSelectionConfirmed: ((String, Int, String) -> Unit)? = null
    /**
     * Set only by the Load and Clear buttons, so onDismiss can tell a choice from a back press or
     * an outside tap.
     */
    private var isConfirmed = false
    /**
     * Assigned by the caller after construction and invoked from onDismiss.
     */
    var onCancelSelection: (() -> Unit)? = null
    /**
     * Receives the file name and the preset's position in currentPresets on every preset click.
     */
    var onPreviewRequested: ((String, Int) -> Unit)? = null

    companion object {
        /**
         * Fields are set directly on the instance; nothing goes into the fragment's arguments
         * bundle.
         */
        fun newInstance(trackIndex: Int, currentFileName: String, currentPresetIndex: Int, callback: (String, Int, String) -> Unit): TimbreSelectionDialog {
            val dialog = TimbreSelectionDialog()
            dialog.trackIndex = trackIndex
            dialog.currentFileName = currentFileName
            dialog.currentPresetIndex = currentPresetIndex
            dialog.onSelectionConfirmed = callback
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the dialog window exists, making it full width with height
        // following the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogTimbreSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The file list is read once; files added to the library while the dialog is open do not
        // appear.
        libraryManager = LibraryManager(requireContext())
        files = libraryManager.getFiles()

        setupBancosList()
        setupInstrumentsList()

        // Try to find current selection
        if (currentFileName.isNotEmpty()) {
            // Matching is by name, so if the current file is gone nothing is preselected and the
            // preset list stays empty.
            val idx = files.indexOfFirst { it.name == currentFileName }
            if (idx >= 0) {
                selectedFileIndex = idx
                loadPresetsForFile(files[idx])
            }
        }

        binding.btnCarregar.setOnClickListener {
            // Load does nothing until both a file and a preset are chosen; the alias may be an
            // empty string.
            if (selectedFileIndex >= 0 && selectedPresetIndex >= 0) {
                val fileName = files[selectedFileIndex].name
                val alias = binding.editAlias.text.toString()
                // Set before dismiss() so onDismiss does not also fire onCancelSelection.
                isConfirmed = true
                onSelectionConfirmed?.invoke(fileName, selectedPresetIndex, alias)
                dismiss()
            }
        }
        
        binding.btnLimpar.setOnClickListener {
            // Also marked confirmed, so a clear is not reported as a cancel too.
            isConfirmed = true
            // Send empty string to clear the track instrument
            onSelectionConfirmed?.invoke("", 0, "")
            dismiss()
        }
    }

    private fun setupBancosList() {
        binding.rvBancos.layoutManager = LinearLayoutManager(context)
        binding.rvBancos.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val tv = TextView(parent.context)
                tv.setPadding(32, 24, 32, 24)
                tv.setTextColor(Color.WHITE)
                tv.textSize = 16f
                return object : RecyclerView.ViewHolder(tv) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tv = holder.itemView as TextView
                tv.text = files[position].name
                // Highlight is recomputed on every bind from selectedFileIndex, so a full
                // notifyDataSetChanged is needed to move it.
                tv.setBackgroundColor(if (selectedFileIndex == position) 0x664444FF else Color.TRANSPARENT)
                tv.setOnClickListener {
                    selectedFileIndex = position
                    // The old preset index and list belong to the previous file, so they are reset
                    // before the new presets arrive.
                    selectedPresetIndex = -1
                    currentPresets = emptyList()
                    // Empties the visible preset list at once, so the previous file's presets
                    // can't be clicked while the new parse runs.
                    binding.rvInstruments.adapter?.notifyDataSetChanged()
                    notifyDataSetChanged()
                    loadPresetsForFile(files[position])
                }
            }
            override fun getItemCount() = files.size
        }
    }

    /**
     * Parses on a background thread and hands the result to the UI thread. Clicking two files in a
     * row starts two parses, and only the file still selected fills the list.
     */
    private fun loadPresetsForFile(file: File) {
        // A plain thread per click with no cancellation; stale results are filtered on the UI
        // thread instead.
        Thread {
            try {
                val presets = Sf2Parser.parsePresets(file)
                // requireActivity() throws if the dialog is gone when the parse finishes, and the
                // throw is caught below; a dialog closed after that leaves the posted block nothing
                // to fill.
                requireActivity().runOnUiThread {
                    // Example: the user clicks file A and then file B, and A's parse finishes
                    // last; files[selectedFileIndex] is B, not A, so A's presets are dropped.
                    if (_binding == null || files.getOrNull(selectedFileIndex) != file) return@runOnUiThread
                    currentPresets = presets
                    binding.textBancoTitle.text = "Banco: ${file.name}"
                    binding.rvInstruments.adapter?.notifyDataSetChanged()
                    
                    // Auto-select current preset if it's from the same file
                    if (file.name == currentFileName && currentPresetIndex >= 0) {
                        selectedPresetIndex = currentPresetIndex
                        binding.rvInstruments.adapter?.notifyDataSetChanged()
                        binding.rvInstruments.scrollToPosition(selectedPresetIndex)
                    }
                }
            } catch (e: Exception) {
                // Parse failures only get logged; the list stays empty, as the file click left it.
                e.printStackTrace()
            }
        }.start()
    }

    private fun setupInstrumentsList() {
        binding.rvInstruments.layoutManager = LinearLayoutManager(context)
        binding.rvInstruments.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val tv = TextView(parent.context)
                tv.setPadding(32, 16, 32, 16)
                tv.setTextColor(Color.LTGRAY)
                tv.textSize = 14f
                return object : RecyclerView.ViewHolder(tv) {}
            }
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val tv = holder.itemView as TextView
                // currentPresets is read at bind time, so it must be replaced before
                // notifyDataSetChanged to stay in step with getItemCount.
                val preset = currentPresets[position]
                tv.text = "${preset.bank}:${preset.presetId} - ${preset.name}"
                tv.setBackgroundColor(if (selectedPresetIndex == position) 0x664444FF else Color.TRANSPARENT)
                tv.setOnClickListener {
                    selectedPresetIndex = position
                    // Overwrites any alias the user already typed with the preset's name.
                    binding.editAlias.setText(preset.name)
                    notifyDataSetChanged()
                    if (selectedFileIndex >= 0) {
                        // Sends the same file-name and preset-position pair that Load would
                        // confirm.
                        onPreviewRequested?.invoke(files[selectedFileIndex].name, selectedPresetIndex)
                    }
                }
            }
            override fun getItemCount() = currentPresets.size
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal not caused by Load or Clear, such as back or an outside tap, is reported
        // as a cancel.
        if (!isConfirmed) {
            onCancelSelection?.invoke()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding is what the parse callback's _binding null check relies on.
        _binding = null
    }
}
