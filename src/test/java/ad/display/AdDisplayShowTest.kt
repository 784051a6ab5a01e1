/*
 * Runs AdDisplay's full-screen shows under Robolectric, with remote config set per test. Each test
 * resets the config, the limit rules and the ad cache, records the task's callbacks into seen, and
 * reads show results from the kjv_b_l_ad_pos_show events. The main looper is idled or advanced
 * until the asynchronous loads and callbacks land. The cases cover rewarded shows, a readiness
 * check, cache misses with and without live requests, the Adx interval and the show limit.
 */
package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads2.AdCacheStore
import app.ads2.AdLimitShowConfiguration
import app.ads2.Config
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.concurrent.withLock
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import soldavan.multiplatform.adx.FullscreenAdWebActivity
import testsupport.idleUntil
import testsupport.setOnline
import testsupport.settleStateStore
import testsupport.recordingTask

/** Full-screen shows as a screen asks for them: rewarded, cache miss, the show limit. */
@RunWith(RobolectricTestRunner::class)
class AdDisplayShowTest {
    /**
     * Defines one interstitial scene on an AdMob unit and one rewarded scene. noCacheRequest sets
     * allow_no_cache_request on both: true lets a show without a cached ad load one live, and
     * false makes that show fail.
     */
    private fun config(noCacheRequest: Boolean) = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"},
                      {"id":4,"ad_units":[{"id":"ca-rew","network":2,"adType":2}],"description":"r"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":$noCacheRequest,"description":"d"},
                  {"name":"KBL_Recovery_REW","strategy_id":4,"ad_type":2,"allow_no_cache_request":$noCacheRequest,"description":"r"}],
        "networks":{"admob":{"id":2}}}"""

    // The app's singletons outlive a test: config is read afresh, the ad cache starts empty.
    private fun remoteConfig(values: Map<String, String>) {
        // Dropping the instance makes the next read parse soldavan_config afresh.
        Config.instance = null
        // The limit config defaults to empty. values comes after it in the map sum, though, so a
        // test's own soldavan_ad_limit_show_config wins, as in
        // sceneOverItsShowLimitGetsTheLimitCode.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_ad_limit_show_config" to "") + values)
        AdLimitShowConfiguration.onConfigChanged(setOf("soldavan_ad_limit_show_config"))
        // The cache is cleared under the same lock that InterstitialManager.isReady reads it with.
        AdCacheStore.cacheLock.withLock { AdCacheStore.cacheAds.clear() }
    }

    private lateinit var activity: ComponentActivity
    private val seen = ArrayList<String>()
    /**
     * The task appends each callback it receives, such as shown, rewarded, closed or failure, to
     * seen.
     */
    private val task = recordingTask(seen)

    @Before
    fun setUp() {
        remoteConfig(mapOf("soldavan_config" to config(true)))
        setOnline()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Events are cleared after setup so that each test's checks see only its own events.
        FirebaseAnalytics.events.clear()
    }

    @After
    fun tearDown() {
        remoteConfig(mapOf("soldavan_config" to ""))
        settleStateStore()
    }

    /**
     * Returns the res_code of each show event, in order. The !! fails the test on any such event
     * that has no parameters.
     */
    private fun showCodes() = FirebaseAnalytics.events.filter { it.first == "kjv_b_l_ad_pos_show" }
        .map { it.second!!.get("res_code") }

    @Test
    fun rewardedShowReportsTheReward() {
        AdDisplay.preloadRewardAd(activity, "KBL_Recovery_REW")
        // Waits for the preload to finish before showing, so the show is served from the cache.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Recovery_REW") }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Recovery_REW"))

        AdDisplay.showRewardVideoAd(activity, "KBL_Recovery_REW", task, activity.lifecycle)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "rewarded", "closed"), seen)
    }

    @Test
    fun readinessCheckStartsNoLoad() {
        assertFalse(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
        // The condition never holds, so the loopers run to idleUntil's limit. This gives any load
        // the check might have started time to finish.
        idleUntil(5000) { false }
        assertFalse(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
    }

    @Test
    fun cacheMissLoadsThenShows() {
        // A null lifecycle is accepted. With live requests on, the miss loads an ad and then shows
        // it.
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        idleUntil { "closed" in seen }
        assertEquals(listOf("shown", "closed"), seen)
    }

    @Test
    fun cacheMissWithoutLiveRequestsFailsWithItsCode() {
        // With live requests off, the miss fails at once with res_code -1024.
        remoteConfig(mapOf("soldavan_config" to config(false)))
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failure"), seen)
        assertEquals(listOf(-1024), showCodes())
        // The miss still preloads, so the next show finds an ad.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
    }

    /** KBL_Level_Inter on one Adx unit, at most 3 a day, 1 minute apart. */
    private fun adxConfig() = remoteConfig(mapOf(
        "soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[{"id":5,"ad_units":[{"id":"adx-inter","network":66,"adType":1}],"description":"x"}],
            "scenes":[{"name":"KBL_Level_Inter","strategy_id":5,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
            "networks":{"adx":{"id":66,"app_id":"adx-app"}}}""",
        "soldavan_adx_config" to """[{"ad_unit_id":"adx-inter","ad_type":1,"enable":true,"url":"https://creative.example/ad.html",
            "revenue":0.002,"currency_code":"USD","precision":3,"impression_interval_in_minute":1,"maximum_number_of_impressions_per_day":3}]"""))

    @Test
    fun adxInterstitialStartsPreloadsAndShows() {
        adxConfig()
        AdDisplay.preloadInterstitialAd(activity, "KBL_Level_Inter")
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        // The Adx start (ad_beg on by default) is reported under Adx's network.
        assertEquals(listOf("adx"), FirebaseAnalytics.events.filter { it.first == "ad_beg" }.map { it.second!!.getString("mediation") })

        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FullscreenAdWebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun adxInterstitialIsNotShownAgainInsideItsInterval() {
        adxConfig()
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        // peek leaves the start intent queued for nextStartedActivity below to take, so the later
        // null check sees only new starts.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val web = Robolectric.buildActivity(FullscreenAdWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The close icon's handler reports closed through the listener the show left in
        // adListener.
        web.binding.closeIcon.performClick()
        idleUntil { "closed" in seen }
        // 30 s after the close, inside the 1-minute interval, the next show finds no ad ready.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        idleUntil { "failure" in seen }
        assertEquals("failure", seen.last())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun sceneOverItsShowLimitGetsTheLimitCode() {
        // No show allowed before the first of the day (tsf off), for organic and attributed users alike.
        val item = """{"switch":1,"scenes":["KBL_Level_Inter"],"tsf":false,"tif":1,"til":1}"""
        remoteConfig(mapOf("soldavan_config" to config(true), "soldavan_ad_limit_show_config" to """{"n":$item,"non_n":$item}"""))
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", task, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("failure"), seen)
        // -1041 is the show limit's code, distinct from the -1024 of a cache miss without live
        // requests.
        assertEquals(listOf(-1041), showCodes())
    }
}
