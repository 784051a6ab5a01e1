/*
 * Checks that app start creates the platform around the Robolectric application, which must be a
 * BibleApplication. It also checks that AppLifecycleTracker follows one activity from start to
 * destroy. The tracker's counters are reset first, so the foreground state depends only on this
 * activity.
 */
package app.ads2

import android.app.Activity
import com.garbetro.lannbible.BibleApplication
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdPlatformStartTest {

    @Test
    fun appStartCreatesThePlatformAndTracksTheForegroundActivity() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BibleApplication)
        assertSame(app, getPlatform().application)

        // A fresh process: activities of earlier tests in this sandbox are still counted as started.
        AppLifecycleTracker.startedCount = 0
        AppLifecycleTracker.inForeground = false
        // setup runs create, start and resume, which must make this activity the top one and put
        // the app in the foreground.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), AppLifecycleTracker.topActivity)
        assertTrue(AppLifecycleTracker.inForeground)
        // Stopping and destroying the only started activity must clear the foreground flag.
        controller.pause().stop().destroy()
        assertTrue(!AppLifecycleTracker.inForeground)
    }
}
