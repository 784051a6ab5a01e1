/*
 * Drives the click limiter by calling FullScreenAdCallback.onAdClicked directly. The third click
 * in a load session finishes the watched activity and logs ctr_limit_analyzer with force_close.
 * The fifth click makes SceneAdManager refuse to show ads until the stored limit date is moved to
 * an earlier day. The remote values turn the limiter on, name ComponentActivity as the activity to
 * close, and give a one-scene admob config. setUp clears Config.instance so the config is read
 * again, and tearDown empties the values and settles the state store.
 */
package app.ads2

import androidx.activity.ComponentActivity
import app.ads3.InterstitialAdWrapper
import app.fullscreen.FullScreenAdCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.settleStateStore

@RunWith(RobolectricTestRunner::class)
class CtrLimiterTest {
    /**
     * Scene KBL_Level_Inter maps to strategy 3, whose only unit is ca-inter on network 2, the
     * admob id.
     */
    private val remote = mapOf(
        "soldavan_ctr_enabled" to "1",
        "soldavan_ctr_activity_partial_name" to "ComponentActivity",
        "soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
            "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
            "networks":{"admob":{"id":2}}}""")

    // The interstitial's full-screen callback as the app sets it on the loaded ad; the SDK calls it on each click.
    // Clicks are counted per load session for the whole process, so each test has its own.
    private fun clicks(session: String) = FullScreenAdCallback(
        InterstitialAdWrapper(1, null, SessionAdParameter("ca-inter", 0L, 2, session, "KBL_Level_Inter", null)), 4)

    @Before
    fun setUp() {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(remote)
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.getInstance().setRemoteValues(remote.mapValues { "" })
        settleStateStore()
    }

    @Test
    fun theThirdClickInASessionClosesTheAdActivity() {
        // Built before clicking, so it is the ComponentActivity the limiter finds and finishes.
        val adActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicks = clicks("session-1")
        FirebaseAnalytics.events.clear()
        repeat(2) { clicks.onAdClicked() }
        // Two clicks stay below the force-close count.
        assertFalse(adActivity.isFinishing)
        clicks.onAdClicked()
        assertTrue(adActivity.isFinishing)
        // Exactly one limiter event follows the third click.
        val event = FirebaseAnalytics.events.single { it.first == "ctr_limit_analyzer" }.second!!
        assertEquals("true", event.get("force_close").toString())
    }

    /**
     * Returns 0 unless onAdFailedToShow runs before showAd returns, so a failure reported later is
     * not seen.
     */
    private fun showCode(activity: ComponentActivity): Int {
        var code = 0
        SceneAdManager.showAd(ActivitySceneHolder(activity, "KBL_Level_Inter"), 1, null, object : BannerEventListener {
            override fun onAdShown() {}
            override fun onAdClosed() {}
            override fun onAdFailedToShow(code2: Int, message: String) { code = code2 }
            override fun onAdClicked() {}
        })
        return code
    }

    @Test
    fun theFifthClickKeepsAdsOffUntilTheNextDay() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val clicks = clicks("session-2")
        repeat(5) { clicks.onAdClicked() }
        // With five clicks made, the show fails with code -1040.
        assertEquals(-1040, showCode(activity))
        // Moving the stored limit date to a past day lifts the block, so the next show no longer
        // fails with -1040.
        getPlatform().cache.setString(AdStorageKey.SoldavanCtrTooHighLastDate, "2000-01-01")
        assertTrue(showCode(activity) != -1040)
    }
}
