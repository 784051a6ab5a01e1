/*
 * Runs the full interstitial path through AdDisplay three times and checks what revenue reporting
 * leaves behind: the stored rows, the aeo_high_ecpm event and the rrc_arpu event. The remote
 * values give a one-scene admob config, one AEO rule, and a ROAS config with an eCPM event and a
 * 24-hour ARPU limit. setUp also goes online, clears the events and makes today the first-open
 * day. showOnce treats one more rrc_ecpm event as the end of a show's report job. An 8-day-old row
 * is inserted first to check pruning.
 */
package app.ads2

import ad.display.AdDisplay
import androidx.activity.ComponentActivity
import callback.BaseTask
import com.garbetro.lannbible.BibleApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystem
import testsupport.idleUntil
import testsupport.setOnline

@RunWith(RobolectricTestRunner::class)
class RevenueReportTest {
    // Each shown interstitial earns 0.001 USD (the Mobile Ads stand-in's paid value), an eCPM of 1.
    private val remote = mapOf(
        "soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
            "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
            "networks":{"admob":{"id":2}}}""",
        "aeo_track_cfg" to """[{"price":0.5,"time":1,"hour":24,"eventToken":"","firebaseEvent":"aeo_high_ecpm","adTypes":"i"}]""",
        "rrc_roas_config" to """{"rrc_e":1,"rrc_ecpm_per":{"ecpm":"0.5","adjust_token":"","firebase_event":"rrc_ecpm"},
            "rrc_arpu_lim":[{"arpu":"0.0015","time_cycle":"24","adjust_token":"","firebase_event":"rrc_arpu"}]}""")

    @Before
    fun setUp() {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(remote)
        setOnline()
        FirebaseAnalytics.events.clear()
        // A new user's first day, when ad-deduct reports are made (DateUtils.isToday reads Robolectric's clock).
        BibleApplication.firstOpenTime = ShadowSystem.currentTimeMillis()
    }

    @After
    fun tearDown() = FirebaseRemoteConfig.getInstance().setRemoteValues(remote.mapValues { "" })

    /**
     * Counts under the events list's lock.
     */
    private fun count(name: String) = synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.count { it.first == name } }

    /** Preloads and shows the scene's interstitial, then waits for its revenue report job to end (its last event). */
    private fun showOnce(activity: ComponentActivity) {
        // The count before this show; the show must add exactly one.
        val reports = count("rrc_ecpm")
        AdDisplay.preloadInterstitialAd(activity, "KBL_Level_Inter")
        // Waits until the preload has produced an ad the scene can show.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        // The BaseTask overrides nothing, so the show only runs its reports.
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", object : BaseTask() {}, null)
        idleUntil { count("rrc_ecpm") > reports }
        // Each show's eCPM of 1 is above the 0.5 in rrc_ecpm_per, so each show logs one rrc_ecpm.
        assertEquals(reports + 1, count("rrc_ecpm"))
    }

    /**
     * Reads every stored row, from time 0 to Long.MAX_VALUE.
     */
    private fun rows() = getPlatform().database().adExtraInfoQueries.getReportsBetween(0, Long.MAX_VALUE).executeAsList()

    @Test
    fun aShownAdIsStoredAndItsAeoAndAdDeductEventsGoOutOnce() {
        val now = System.currentTimeMillis()
        // Its timestamp is now minus 8 × 24 × 3,600,000 = 691,200,000 ms.
        getPlatform().database().adExtraInfoQueries.insert(
            AdDeductUnqualifiedReport(0.5, 500.0, "USD", 1, 2, 1, "old", "ca-old", 1, now - 8 * 24 * 3600_000L))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        showOnce(activity)
        // The 8-day-old row is pruned; the new one is this ad's.
        assertEquals(listOf("ca-inter"), rows().map { it.ad_unit_id })
        // The first show logs one AEO event.
        assertEquals(1, count("aeo_high_ecpm"))
        // 0.001 earned so far is below the 0.0015 ARPU limit.
        assertEquals(0, count("rrc_arpu"))

        showOnce(activity)
        // The new show's row is added to the first.
        assertEquals(2, rows().size)
        // The second show logs no further AEO event.
        assertEquals(1, count("aeo_high_ecpm"))
        // 0.002 earned in the last 24 hours reaches the 0.0015 ARPU limit.
        assertEquals(1, count("rrc_arpu"))

        showOnce(activity)
        assertEquals(1, count("aeo_high_ecpm"))
        // After the third show 0.003 is still over the limit, but neither event is logged again.
        assertEquals(1, count("rrc_arpu"))
    }
}
