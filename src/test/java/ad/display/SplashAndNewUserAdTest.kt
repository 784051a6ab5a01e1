/*
 * Checks two ads that the config keeps apart from the scenes' own strategies: the notification
 * splash ad and the new user's ad. Both tests go through preloadThenShow, which preloads one scene
 * and waits until the scene to be shown reports an ad. It then shows that ad and checks the
 * callbacks and the placement_id of the kjv_b_l_ad_show event. The splash case preloads
 * KBL_notify_click and expects ca-splash on KBL_splash_Inter. The new-user case preloads and shows
 * KBL_Level_Inter and expects ca-new-user rather than the strategy's ca-inter.
 */
package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.recordingTask
import testsupport.idleUntil
import org.junit.Rule
import testsupport.AdConfigRule

/**
 * Ads kept apart from the scenes' caches: the notification splash ad, preloaded when a notification
 * is clicked and shown by the splash scene, and the new user's ad, kept for its scene.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAndNewUserAdTest {
    /**
     * Both scenes forbid loading with nothing cached. notification_splash_ad names
     * KBL_splash_Inter as its show scene, gives the click-preload scene KBL_notify_click, and has
     * unit ca-splash on network 2. new_user_ads maps KBL_Level_Inter to ca-new-user.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"KBL_splash_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"allow_no_cache_preload":false,"description":"d"},
                  {"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"allow_no_cache_preload":false,"description":"l"}],
        "new_user_ads":[{"scene_name":"KBL_Level_Inter","ad_unit_id":"ca-new-user","network":2,"ad_type":1,"switch":1}],
        "notification_splash_ad":{"show_ad_scene_name":"KBL_splash_Inter","preload_ad_when_notification_displayed_scene_name":"KBL_notify_shown",
            "preload_ad_when_notification_clicked_scene_name":"KBL_notify_click","switch":1,"ad_unit_id":"ca-splash","ad_unit_network":2},
        "networks":{"admob":{"id":2}}}"""

    @get:Rule
    val adConfig = AdConfigRule(config)

    /** Preloads through [preloadScene] and shows [showScene]; the unit shown is the one that was kept for it. */
    private fun preloadThenShow(preloadScene: String, showScene: String, unit: String) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Checked first, so the availability found later comes from this preload.
        assertFalse(AdDisplay.isAdAvailable(activity, showScene))
        // preloadScene need not be a configured scene: KBL_notify_click appears only in the
        // notification_splash_ad section.
        AdDisplay.preloadInterstitialAd(activity, preloadScene)
        idleUntil { AdDisplay.isAdAvailable(activity, showScene) }
        assertTrue(AdDisplay.isAdAvailable(activity, showScene))

        // Cleared here, so the show event found below belongs to this show and not to the preload.
        FirebaseAnalytics.events.clear()
        val seen = ArrayList<String>()
        AdDisplay.showInterstitialAd(activity, showScene, recordingTask(seen), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
        // first{} takes the earliest show event after the clear, and its placement_id names the
        // unit the show used.
        assertEquals(unit, FirebaseAnalytics.events.first { it.first == "kjv_b_l_ad_show" }.second!!.getString("placement_id"))
    }

    @Test
    fun aClickedNotificationPreloadsTheSplashAd() = preloadThenShow("KBL_notify_click", "KBL_splash_Inter", "ca-splash")

    @Test
    fun theNewUsersAdIsKeptForItsScene() = preloadThenShow("KBL_Level_Inter", "KBL_Level_Inter", "ca-new-user")
}
