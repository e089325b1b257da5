/*
 * Keeps files in a folder under the app's private files directory, created when the manager is
 * built. Imports copy a URI's bytes there under its resolved name, and listing returns only files
 * whose extension is sf2, ignoring case.
 */
package com.ellavex.playersf2

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

class LibraryManager(private val context: Context) {
    private val libraryDir = File(context.filesDir, "virtual_instruments").apply {
        if (!exists()) mkdirs()
    }

    fun importFile(uri: Uri): Boolean {
        return try {
            val inputStream = context.contentResolver.openInputStream(uri) ?: return false
            // When no name can be resolved, a timestamped .sf2 name is used, so the copy still
            // shows up in getFiles.
            val fileName = getFileName(uri) ?: "imported_instrument_${System.currentTimeMillis()}.sf2"
            // Usa só o último segmento do nome para não sair da pasta da biblioteca
            val destFile = File(libraryDir, File(fileName).name)
            // An existing library file with the same name is overwritten.
            inputStream.use { input ->
                FileOutputStream(destFile).use { output ->
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "file") {
            // file URIs skip the resolver query and take the last path segment directly.
            return uri.lastPathSegment
        }
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val nameIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    result = it.getString(nameIndex)
                }
            }
        }
        return result
    }

    fun getFiles(): List<File> {
        // listFiles gives null when the folder cannot be read, which becomes an empty list.
        return libraryDir.listFiles { file -> file.extension.equals("sf2", true) }?.toList() ?: emptyList()
    }

    fun deleteFile(fileName: String): Boolean {
        val file = File(libraryDir, fileName)
        return if (file.exists()) file.delete() else false
    }

    // Retorna o arquivo correspondente na pasta da biblioteca
    fun getFile(fileName: String): File {
        return File(libraryDir, fileName)
    }
}
