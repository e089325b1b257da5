/*
 * Runs as a JUnit test class, but main starts it through JUnitCore, prints each failure's trace
 * and exits with 0 on success or 1 otherwise. start asks the package manager for the launch
 * intent, loads that activity class by name and drives it through setup. It then walks the decor
 * view's texts and draws the decor view into a bitmap. Finally it stops the application's audio
 * engine, which the launch started.
 */
package com.ellavex.playersf2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, its host here (not a test): builds the manifest's launcher
 * activity with the device stand-ins of stubs/ in place, prints the screen's visible texts and
 * writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h600dp-land")
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as PlayerSf2Application
        // The !! ends the run at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // decor view is laid out and has a real size for the bitmap.
        val root = Robolectric.buildActivity(type, launch).setup().get().window.decorView
        printTexts(root)
        // The bitmap matches the decor view's size; a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to target/screen.png")
        app.audioEngine.stop()
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE (INVISIBLE or GONE) hides its whole subtree, so the walk
        // stops there.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
