/*
 * Shows an interstitial scene and a rewarded scene whose strategies each hold one native unit. It
 * checks that each scene opens its NativeMix activity and reports to a recording task in order.
 * AdConfigRule loads the JSON config before each test. showFullScreen waits for the host's next
 * started Intent, builds the named activity from it, checks its title, closes it and destroys it.
 */
package soldavan.multiplatform

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import ad.display.AdDisplay
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.recordingTask
import org.junit.Rule
import testsupport.AdConfigRule

/** Full-screen scenes served by a native unit: the ad shows in a NativeMix activity. */
@RunWith(RobolectricTestRunner::class)
class NativeMixAdActivityTest {
    /**
     * Strategy 7 serves KBL_Level_Inter (ad_type 1) and strategy 8 serves KBL_Recovery_REW
     * (ad_type 2). Each strategy has a single unit on network 2 with adType 3.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":7,"ad_units":[{"id":"ca-native","network":2,"adType":3}],"description":"n"},
                      {"id":8,"ad_units":[{"id":"ca-native-rew","network":2,"adType":3}],"description":"r"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":7,"ad_type":1,"allow_no_cache_request":true,"description":"d"},
                  {"name":"KBL_Recovery_REW","strategy_id":8,"ad_type":2,"allow_no_cache_request":true,"description":"r"}],
        "networks":{"admob":{"id":2}}}"""

    @get:Rule
    val adConfig = AdConfigRule(config)

    /**
     * The task records every callback here, so the order of events can be compared as a list.
     */
    private val seen = ArrayList<String>()
    private val task = recordingTask(seen)

    /** Waits for the show to start the NativeMix activity, runs it and closes it. */
    private fun <T : NativeMixAdActivity> showFullScreen(activity: ComponentActivity, scene: String, type: Class<T>) {
        val deadline = System.currentTimeMillis() + 5000
        // It polls for up to five seconds of wall time. If nothing was started, started stays null
        // and the className check throws.
        var started = shadowOf(activity).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(type.name, started.component!!.className)
        // The started Intent must carry the scene that was asked for.
        assertEquals(scene, started.getStringExtra("sceneName"))

        val controller = Robolectric.buildActivity(type, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad", controller.get().findViewById<TextView>(R.id.tv_ad_tittle).text.toString())
        controller.get().findViewById<android.view.View>(R.id.btn_close).performClick()
        // The rest of the lifecycle runs, so callbacks tied to closing and destroying are
        // delivered before the recorded list is read.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun nativeAdForAnInterstitialSceneShowsFullScreenUntilClosed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        showFullScreen(activity, "KBL_Level_Inter", NativeMixInterstitialAdActivity::class.java)
        assertEquals(listOf("shown", "closed"), seen)
    }

    @Test
    fun nativeAdForARewardedSceneGivesTheRewardOnceSeen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AdDisplay.showRewardVideoAd(activity, "KBL_Recovery_REW", task, null)
        showFullScreen(activity, "KBL_Recovery_REW", NativeMixRewardedAdActivity::class.java)
        // The reward comes between shown and closed.
        assertEquals(listOf("shown", "rewarded", "closed"), seen)
    }
}
