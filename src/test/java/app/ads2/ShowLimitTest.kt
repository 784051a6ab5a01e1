/*
 * Runs a real preload and then a show of one interstitial scene under Robolectric, and checks the
 * per-day show limit read from Remote Config. Each test looks at two results: what the show
 * callback reports, and the pass flag stored for each attempt in the ad-limit table. setUp
 * installs one strategy and one scene and marks the device online. tearDown blanks both remote
 * keys and settles the state store, so the next test starts with no limit.
 */
package app.ads2

import ad.display.AdDisplay
import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.setOnline
import testsupport.settleStateStore
import testsupport.setAdConfig
import testsupport.recordingTask
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class ShowLimitTest {
    /**
     * Strategy 3 holds a single interstitial unit and the only scene points at it, with no-cache
     * requests allowed, so every show depends on that unit's load.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
        "networks":{"admob":{"id":2}}}"""

    // The first show of a day passes (tsf); before the tif+1th record a passed-and-shown first record refuses; that record passes.
    private val limit = """{"n":{"switch":1,"tsf":true,"tif":1,"til":3},"non_n":{"switch":1,"tsf":true,"tif":1,"til":3}}"""

    private fun remote(key: String, value: String) = FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf(key to value))

    @Before
    fun setUp() {
        setAdConfig(config)
        setOnline()
    }

    @After
    fun tearDown() {
        remote("soldavan_config", "")
        remote("soldavan_ad_limit_show_config", "")
        settleStateStore()
    }

    /** Preloads the scene's interstitial, shows it and tells what the caller heard. */
    private fun preloadAndShow(activity: ComponentActivity): List<String> {
        AdDisplay.preloadInterstitialAd(activity, "KBL_Level_Inter")
        // The Mobile Ads start-up runs on the IO dispatcher; the load then completes on the main looper.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        val seen = ArrayList<String>()
        // The recording task appends each event the caller hears ("shown", "closed" or "failure")
        // to seen, in call order.
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", recordingTask(seen), null)
        // Idling the main looper delivers the show callbacks before the list is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return seen
    }

    /**
     * With Long.MAX_VALUE as the bound, every stored record comes back as a (scene, pass) pair.
     */
    private fun records() = getPlatform().database().adLimitShowInfoQueries
        .queryAdLimitShowInfosBefore(Long.MAX_VALUE).executeAsList().map { it.scene to it.pass }

    @Test
    fun theSecondShowOfASceneTodayIsRefusedAndTheThirdPasses() {
        remote("soldavan_ad_limit_show_config", limit)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertEquals(listOf("shown", "closed"), preloadAndShow(activity))
        assertEquals(listOf("failure"), preloadAndShow(activity))
        assertEquals(listOf("shown", "closed"), preloadAndShow(activity))
        // The refused show is stored as well: three attempts give three records, with pass 1, 0,
        // 1.
        assertEquals(listOf(1L, 0L, 1L), records().map { it.second })
    }

    @Test
    fun withoutALimitConfigShowsAreNeitherCountedNorRefused() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertEquals(listOf("shown", "closed"), preloadAndShow(activity))
        assertEquals(listOf("shown", "closed"), preloadAndShow(activity))
        // With no soldavan_ad_limit_show_config value, nothing is written to the table at all.
        assertEquals(emptyList<Pair<String, Long>>(), records())
    }
}
