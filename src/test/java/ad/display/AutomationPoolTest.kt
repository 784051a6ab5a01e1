/*
 * Checks that the automation ceil pool loads as soon as the first activity is created, and that it
 * serves an interstitial scene that cannot load on its own. The config turns on the automation
 * switch and its ceil, gives ceil no TopOn units and one AdMob unit, ca-ceil, and sets floor's
 * switch to -1. The test waits until the scene reports an ad and shows it. It then checks the
 * callbacks and that the kjv_b_l_ad_show event names ca-ceil.
 */
package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import testsupport.recordingTask
import org.junit.Rule
import testsupport.AdConfigRule

/** The automation ceil pool (AdQueue) loads when the app's first screen is created; a full-screen scene's show takes from it. */
@RunWith(RobolectricTestRunner::class)
class AutomationPoolTest {
    /**
     * The scene forbids requests and preloads with nothing cached, so the availability awaited
     * below is expected to come from the ceil pool.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"allow_no_cache_preload":false,"description":"l"}],
        "automation":{"switch":1,"ceil":{"switch":1,"topOnAdUnits":[],"admobAdUnits":[{"id":"ca-ceil","network":2,"adType":1}]},
                      "floor":{"switch":-1,"topOnAdUnits":[],"admobAdUnits":[]}},
        "networks":{"admob":{"id":2}}}"""

    @get:Rule
    val adConfig = AdConfigRule(config)

    @Test
    fun theCeilPoolFillsOnTheFirstScreenAndServesAFullScreenScene() {
        // The first activity starts the automation pools; with no TopOn units the ceil pool falls back to AdMob.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // No preload is called; creating the activity above is the only trigger the test provides.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))

        FirebaseAnalytics.events.clear()
        val seen = ArrayList<String>()
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", recordingTask(seen), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
        // The placement_id is ca-ceil rather than the scene's own ca-inter, which shows the ad
        // came from the ceil pool.
        assertEquals("ca-ceil", FirebaseAnalytics.events.first { it.first == "kjv_b_l_ad_show" }.second!!.getString("placement_id"))
    }
}
