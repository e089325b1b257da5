/*
 * Shows a full-screen dialog that lists the .json files in the app's external "Saves" folder and
 * lets the user pick one to load, export or delete, besides saving new or importing. The fields
 * files and selectedFile are shared by the RecyclerView adapter, refreshList and updateButtons:
 * tapping a row sets selectedFile, redraws the list and enables the action buttons. Saving,
 * importing, loading and exporting go to callbacks set by the caller, while deletion happens here
 * after a confirmation. refreshList touches rvConfigs and the buttons, so it only works once
 * onViewCreated has bound them.
 */
package com.ellavex.playersf2

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * Diálogo de gestão das configurações guardadas.
 *
 * Oferece em ecrã inteiro:
 * - Lista dos ficheiros .json da pasta "Saves".
 * - Guardar nova configuração (onSaveNew).
 * - Importar do disco (onImportDisk).
 * - Carregar, exportar e apagar a configuração selecionada.
 */
class ConfigManagementDialog : DialogFragment() {

    /**
     * Compared with the full file name, extension included, so "live.json" is preselected only if
     * the name is set with ".json"; it must be set before the view is created to count on the
     * first refresh.
     */
    var currentConfigName: String? = null

    // Seleção e lista de ficheiros
    private var selectedFile: File? = null
    /**
     * Replaced as a whole by refreshList; the adapter indexes it by row position.
     */
    private var files: List<File> = emptyList()

    // Referências à UI
    private lateinit var rvConfigs: RecyclerView
    private lateinit var btnSaveNew: Button
    private lateinit var btnImportDisk: Button
    private lateinit var btnLoad: Button
    private lateinit var btnExport: Button
    private lateinit var btnDelete: Button

    // Callbacks definidos por quem abre o diálogo
    var onSaveNew: (() -> Unit)? = null
    /**
     * Gets the selected file, and the dialog closes right after the call.
     */
    var onLoad: ((File) -> Unit)? = null
    var onExport: ((File) -> Unit)? = null
    var onImportDisk: (() -> Unit)? = null

    // Diálogo sem barra de título
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The no-title feature has to be requested before the window gets its content, which
        // DialogFragment adds after this method returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_config_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvConfigs = view.findViewById(R.id.rvConfigs)
        btnSaveNew = view.findViewById(R.id.btnSaveNew)
        btnImportDisk = view.findViewById(R.id.btnImportDisk)
        btnLoad = view.findViewById(R.id.btnLoad)
        btnExport = view.findViewById(R.id.btnExport)
        btnDelete = view.findViewById(R.id.btnDelete)
        val btnClose = view.findViewById<Button>(R.id.btnClose)

        // The adapter is attached first so the notifyDataSetChanged call at the end of refreshList
        // has something to update.
        setupRecyclerView()
        refreshList()

        btnSaveNew.setOnClickListener {
            onSaveNew?.invoke()
        }

        btnImportDisk.setOnClickListener {
            onImportDisk?.invoke()
        }

        btnClose.setOnClickListener { dismiss() }

        btnLoad.setOnClickListener {
            // With nothing selected the tap does nothing.
            selectedFile?.let { file ->
                onLoad?.invoke(file)
                dismiss()
            }
        }

        btnExport.setOnClickListener {
            // Unlike load, export keeps the dialog open.
            selectedFile?.let { file -> onExport?.invoke(file) }
        }

        btnDelete.setOnClickListener {
            // Pede confirmação antes de apagar o ficheiro
            val f = selectedFile
            // The file is captured now, so the confirmation acts on the file selected at tap time
            // even if the selection changes while it is shown.
            if (f != null) {
                AlertDialog.Builder(requireContext())
                    .setTitle("Apagar Configuração")
                    .setMessage("Tem certeza que deseja apagar '${f.name}'?")
                    .setPositiveButton("Sim") { _, _ ->
                        if (f.delete()) {
                            // Clearing the selection first disables the buttons; refreshList
                            // cannot reselect the file, since the deleted name is no longer
                            // listed.
                            selectedFile = null
                            updateButtons()
                            refreshList()
                            Toast.makeText(context, "Apagado com sucesso", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "Erro ao apagar", Toast.LENGTH_SHORT).show()
                        }
                    }
                    .setNegativeButton("Não", null)
                    .show()
            }
        }
    }

    // Janela em ecrã inteiro
    override fun onStart() {
        super.onStart()
        // Done in onStart because by then the window exists and its default size has already been
        // applied.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    // Lê os ficheiros .json da pasta "Saves"
    fun refreshList() {
        // getExternalFilesDir returns null when shared storage is unavailable, which leaves an
        // empty list.
        val dir = requireContext().getExternalFilesDir("Saves")
        files = if (dir != null && dir.exists()) {
            // The match is case-sensitive, so ".JSON" files are skipped; listFiles returns null on
            // an I/O error, which also gives an empty list.
            dir.listFiles { _, name -> name.endsWith(".json") }?.toList() ?: emptyList()
        } else emptyList()

        // Seleciona o ficheiro com o nome da configuração atual
        if (currentConfigName != null) {
             // If no file has that name, the selection becomes null and the buttons are disabled.
             // When currentConfigName is null, the buttons keep their layout state until a row is
             // tapped.
             selectedFile = files.find { it.name == currentConfigName }
             updateButtons()
        }
        rvConfigs.adapter?.notifyDataSetChanged()
    }

    // Ativa os botões apenas quando há um ficheiro selecionado
    private fun updateButtons() {
        val hasSelection = selectedFile != null
        btnLoad.isEnabled = hasSelection
        btnExport.isEnabled = hasSelection
        btnDelete.isEnabled = hasSelection
        
        // Disabled buttons are dimmed to half opacity.
        btnLoad.alpha = if (hasSelection) 1.0f else 0.5f
        btnExport.alpha = if (hasSelection) 1.0f else 0.5f
        btnDelete.alpha = if (hasSelection) 1.0f else 0.5f
    }

    // Lista com destaque do ficheiro selecionado
    private fun setupRecyclerView() {
        rvConfigs.layoutManager = LinearLayoutManager(context)
        rvConfigs.adapter = object : RecyclerView.Adapter<ConfigViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigViewHolder {
                val v = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
                return ConfigViewHolder(v)
            }

            override fun onBindViewHolder(holder: ConfigViewHolder, position: Int) {
                val file = files[position]
                holder.text.text = file.name
                holder.text.setTextColor(Color.WHITE)
                
                // Destaca a azul o ficheiro selecionado
                if (file == selectedFile) {
                    // Rows are compared by File equality, that is by path.
                    holder.itemView.setBackgroundColor(Color.parseColor("#4444FF"))
                } else {
                    holder.itemView.setBackgroundColor(Color.TRANSPARENT)
                }

                holder.itemView.setOnClickListener {
                    selectedFile = file
                    // Every row is rebound so the previous highlight is cleared.
                    notifyDataSetChanged()
                    updateButtons()
                }
            }

            override fun getItemCount() = files.size
        }
    }

    class ConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(android.R.id.text1)
    }
}
