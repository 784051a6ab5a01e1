package com.garbetro.lannbible

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.backend.BackendServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app as Android would: the Application, then the activity that the manifest names
 * for MAIN/LAUNCHER, with the backend stand-in answering the app's calls. It prints the texts on
 * screen and writes target/app-start.png, goes through the new user's splash steps and prints and
 * writes (target/app-main.png) the screen that follows.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val backend = BackendServer.start(0)
        try {
            run()
        } finally {
            backend.stop()
        }
    }

    private fun run() {
        val app = ApplicationProvider.getApplicationContext<BibleApplication>()
        println("Application started: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val launcher = launch?.component?.className
        println("Launcher activity: $launcher")
        val activityClass = try {
            Class.forName(launcher ?: "").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("The launcher activity is not in the build yet: the Application alone was started.")
            return
        }
        // A device has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val controller = Robolectric.buildActivity(activityClass, Intent(launch)).setup()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val activity = controller.get()
        show(activity, "target/app-start.png")
        // A new user first gets the notification-permission dialog, which pauses the splash; closing
        // it resumes the splash, whose overlay guides are skipped before the privacy panel is agreed to.
        controller.pause().resume()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        for (name in listOf("tvOverlaySkip", "tvOverlay2Skip", "tvPrivacyBtn")) {
            val button = activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))
            if (button == null || !button.isShown) continue
            println("Clicking $name")
            button.performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        // The progress bar runs out, the splash interstitial gets its answer, and the next screen starts.
        repeat(15) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(100) }
        val started = generateSequence { Shadows.shadowOf(activity).nextStartedActivity }.toList()
        println("Started: ${started.map { it.component?.className ?: it.action }}")
        val next = started.lastOrNull { it.component != null }
        println("Next screen: ${next?.component?.className}")
        val nextClass = next?.component?.className?.let { Class.forName(it).asSubclass(Activity::class.java) } ?: return
        val shown = Robolectric.buildActivity(nextClass, next).setup().get()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        show(shown, "target/app-main.png")
    }

    /** Prints the texts on the activity's screen and writes the screen to the given file. */
    private fun show(activity: Activity, path: String) {
        val root = activity.window.decorView
        println("On screen (${activity.javaClass.simpleName}):")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(path)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
