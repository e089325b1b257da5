package com.ellavex.playersf2

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.google.android.material.tabs.TabLayout
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Writes a minimal RIFF/sfbk SoundFont: a pdta LIST holding only phdr, one preset a name (bank 0, program = index) and EOP. */
fun writeTestSf2(file: File, vararg names: String): File {
    val phdr = ByteBuffer.allocate(38 * (names.size + 1)).order(ByteOrder.LITTLE_ENDIAN)
    (names.toList() + "EOP").forEachIndexed { i, name ->
        phdr.put(name.toByteArray(Charsets.US_ASCII).copyOf(20)).putShort(i.toShort()).putShort(0).put(ByteArray(14))
    }
    fun chunk(id: String, body: ByteArray) = ByteBuffer.allocate(8 + body.size).order(ByteOrder.LITTLE_ENDIAN)
        .put(id.toByteArray()).putInt(body.size).put(body).array()
    val pdta = ByteArrayOutputStream().apply { write("pdta".toByteArray()); write(chunk("phdr", phdr.array())) }.toByteArray()
    val sfbk = ByteArrayOutputStream().apply { write("sfbk".toByteArray()); write(chunk("LIST", pdta)) }.toByteArray()
    file.parentFile?.mkdirs()
    file.writeBytes(chunk("RIFF", sfbk))
    return file
}

/** Robolectric reports availMem 0, which AudioEngine.loadSf2's memory check refuses: report 1 GiB free. */
fun allowSf2Loads(context: Context) {
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 1L shl 30 })
}

/** Selects the track editor's tab at position and returns its page, as a tap on the tab would. */
fun TrackEditorActivity.tab(position: Int): View {
    findViewById<TabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    return supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
}
