/*
 * Serialises AppState to JSON with Gson and stores or restores it in one of three places: a
 * private SharedPreferences entry, a content URI or a plain File. Each loader returns null when
 * the text is absent or any exception occurs while reading or parsing, after printing the stack
 * trace. The two file savers print and then rethrow the exception, so their callers see the
 * failure. Because Gson maps fields by name, saved JSON can only be restored into an AppState
 * whose field names match.
 */
package com.ellavex.playersf2

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import java.io.File
import java.io.IOException

class StateManager(private val context: Context) {
    private val gson = Gson()
    private val PREFS_NAME = "PlayerSf2State"
    private val KEY_LAST_STATE = "last_state"

    /**
     * Salva l'intero stato corrente nelle SharedPreferences
     */
    fun saveStateToPrefs(state: AppState) {
        val jsonString = gson.toJson(state)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so this returns without waiting.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_LAST_STATE, jsonString)
            .apply()
    }

    /**
     * Carica l'ultimo stato dalle preferenze
     */
    fun loadStateFromPrefs(): AppState? {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing key returns null before any parsing.
        val jsonString = prefs.getString(KEY_LAST_STATE, null) ?: return null
        return try {
            gson.fromJson(jsonString, AppState::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Esporta lo stato completo dell'app in formato PlayerSf2 (JSON)
     * nell'URI specificato
     */
    @Throws(IOException::class)
    fun saveStateToFile(state: AppState, uri: Uri) {
        try {
            // If openOutputStream gives null, nothing is written and no error is raised.
            context.contentResolver.openOutputStream(uri)?.use { out ->
                val jsonString = gson.toJson(state)
                out.write(jsonString.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Importa lo stato dell'app partendo da un file JSON formattato PlayerSf2
     */
    fun loadStateFromFile(uri: Uri): AppState? {
        return try {
            // A null stream makes the whole expression, and so the result, null.
            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                val jsonString = inputStream.bufferedReader().use { it.readText() }
                gson.fromJson(jsonString, AppState::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Salva l'AppState in un file File specifico
     */
    @Throws(IOException::class)
    fun saveStateToInternalFile(state: AppState, file: File) {
        try {
            val jsonString = gson.toJson(state)
            // writeText encodes as UTF-8 by default and replaces any existing content.
            file.writeText(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Carica lo stato salvato da un file File specifico
     */
    fun loadStateFromInternalFile(file: File): AppState? {
        return try {
            val jsonString = file.readText()
            gson.fromJson(jsonString, AppState::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
