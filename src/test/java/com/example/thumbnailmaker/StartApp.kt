/*
 * Drives the app from its launch intent through each activity that starts the next one, up to the
 * home activity, then dumps what the user would see. settle lets posted work run on the main
 * looper. texts walks the view tree and gathers the visible strings.
 */
package com.example.thumbnailmaker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandIns
import java.io.File

/**
 * The start command (README): launches the manifest's launcher with the sample content of stubs/,
 * follows it to the home screen, prints the screen's visible texts and writes a screenshot.
 * Run with `mvn -q test -Pstart`; excluded from the test run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    /**
     * Each second is ten rounds: run everything queued on the main looper, then sleep 100 ms. The
     * sleep lets background threads post their results, which the next round then runs.
     */
    private fun settle(seconds: Int) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    /**
     * The walk is depth first. A view that is not shown cuts off its whole subtree, so texts
     * inside hidden containers are never collected.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        StandIns.start()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity? = null
        // Each pass builds the named activity through create, start and resume, lets it settle,
        // then follows the intent it started. The loop ends at MainActivity, when nothing was
        // started, or on an intent without an explicit component.
        while (intent.component != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            println("started: ${type.simpleName}")
            activity = Robolectric.buildActivity(type, intent).setup().get()
            settle(5)
            if (type == MainActivity::class.java) break
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        settle(5)
        // With the w360dp, h640dp and xhdpi qualifiers the screen is 720 by 1280 pixels, because
        // xhdpi is twice the baseline density.
        val screen = activity!!.window.decorView
        val found = mutableListOf<String>()
        texts(screen, found)
        println("screen: ${activity.javaClass.simpleName}")
        found.forEach { println("  $it") }

        val png = File("target/start-screenshot.png")
        // A bitmap is drawn and written only under native graphics mode; otherwise just the note
        // below is printed.
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
        } else {
            println("screenshot: not written, Robolectric's native graphics runs on x86_64 only")
        }
    }
}
