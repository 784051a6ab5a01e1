/*
 * Runs AdDisplay and SceneAdManager under Robolectric, with setAdConfig installing a remote config
 * before each test and clearing it afterwards. The config maps both scenes to strategy 3, whose
 * one unit uses network 2, the id the config gives admob. One test reads the scenes back through
 * SoldavanConfigLoader. Another preloads an interstitial, waits until it is available, shows it,
 * and checks the task's callbacks and the logged gap-detection event. The last test empties the
 * config and expects the load to be refused with code -1002.
 */
package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads2.AdLoadListener
import app.ads2.SceneAdManager
import app.ads2.SceneContext
import app.ads2.SoldavanConfigLoader
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.setAdConfig
import testsupport.setOnline
import testsupport.settleStateStore
import testsupport.recordingTask
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class AdDisplayTest {
    /**
     * Both scenes allow a request with nothing cached and share strategy 3, so either scene can
     * load ca-inter.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"},
                  {"name":"KBL_Recovery_REW","strategy_id":3,"ad_type":2,"allow_no_cache_request":true,"description":"r"}],
        "networks":{"admob":{"id":2}}}"""

    @Before
    fun setUp() = setAdConfig(config)

    @After
    fun tearDown() {
        // The empty config undoes setUp so that no scene from this test is configured in the next
        // one; settleStateStore runs after that.
        setAdConfig("")
        settleStateStore()
    }

    @Test
    fun remoteConfigGivesItsScenes() {
        // The expected list follows the order of the scenes array in the JSON, so reordering the
        // config breaks this check.
        assertEquals(listOf("KBL_Level_Inter", "KBL_Recovery_REW"), SoldavanConfigLoader.getConfig()!!.scenes!!.map { it.name })
    }

    @Test
    fun preloadedInterstitialIsReadyAndShows() {
        // Online, as NetworkStateCallback reports it.
        setOnline()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Checked before the preload, so the later true can only come from this test's load.
        assertFalse(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
        AdDisplay.preloadInterstitialAd(activity, "KBL_Level_Inter")
        // The Mobile Ads start-up runs on the IO dispatcher; the load then completes on the main looper.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        // Asserted again after idleUntil, so a wait that ends without an ad fails here.
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))

        // Cleared first, so the first{} lookup below finds the event from this show and not one
        // from the preload.
        FirebaseAnalytics.events.clear()
        val seen = ArrayList<String>()
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", recordingTask(seen), null)
        // Draining the main looper delivers the show and close callbacks; recordingTask appends
        // their names to seen in the order they arrive.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
        // AdTrackerBase logs the show attempt's event to Firebase Analytics.
        val gap = FirebaseAnalytics.events.first { it.first == "adpv_gap_detection" }.second!!
        assertEquals("KBL_Level_Inter", gap.getString("scene_name"))
    }

    @Test
    fun withoutConfigTheGlobalSwitchRefusesTheLoad() {
        // This replaces the config that setUp installed, so the request below runs with no config
        // at all.
        setAdConfig("")
        // Stays 0 unless onAdFailedToLoad runs. The assertion reads it right after requestAd with
        // no idling, so the refusal must be reported before requestAd returns.
        var code = 0
        SceneAdManager.requestAd(SceneContext(RuntimeEnvironment.getApplication(), "KBL_Level_Inter"), object : AdLoadListener {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad(i: Int, str: String) { code = i }
        })
        assertEquals(-1002, code)
    }
}
