package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads2.Config
import app.ads2.NetworkMonitor
import app.flow.NetworkState
import callback.BaseTask
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification splash ad: preloaded when a notification is clicked, shown by the splash scene. */
@RunWith(RobolectricTestRunner::class)
class NotificationSplashAdTest {
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"KBL_splash_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"allow_no_cache_preload":false,"description":"d"}],
        "notification_splash_ad":{"show_ad_scene_name":"KBL_splash_Inter","preload_ad_when_notification_displayed_scene_name":"KBL_notify_shown",
            "preload_ad_when_notification_clicked_scene_name":"KBL_notify_click","switch":1,"ad_unit_id":"ca-splash","ad_unit_network":2},
        "networks":{"admob":{"id":2}}}"""

    private fun remoteConfig(value: String) {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_config" to value))
    }

    @Before
    fun setUp() {
        remoteConfig(config)
        (NetworkMonitor.dao.networkState as MutableStateFlow).value = NetworkState.Available
    }

    @After
    fun tearDown() = remoteConfig("")

    @Test
    fun aClickedNotificationPreloadsTheSplashAd() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertFalse(AdDisplay.isAdAvailable(activity, "KBL_splash_Inter"))
        AdDisplay.preloadInterstitialAd(activity, "KBL_notify_click")
        val deadline = System.currentTimeMillis() + 5000
        while (!AdDisplay.isAdAvailable(activity, "KBL_splash_Inter") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_splash_Inter"))

        val seen = ArrayList<String>()
        AdDisplay.showInterstitialAd(activity, "KBL_splash_Inter", object : BaseTask() {
            override fun onShown() { seen += "shown" }
            override fun onClosed() { seen += "closed" }
            override fun onFailure() { seen += "failure" }
        }, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
    }
}
