/*
 * Checks that a native show with nothing cached is refused but still fills the shared floor pool,
 * and that a second show then takes its ad from that pool. The config's only scene forbids both a
 * request and a preload with nothing cached, and its shared_floor section lists the native unit
 * ca-shared-floor. The first show leaves its template empty. The test waits for a
 * kjv_b_l_ad_loaded event naming ca-shared-floor, then shows into a second template and reads the
 * title Ad.
 */
package ad.display

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import callback.BaseTask
import com.garbetro.lannbible.R
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldavan.multiplatform.NativeTemplateView
import testsupport.idleUntil
import org.junit.Rule
import testsupport.AdConfigRule

/** The shared pools (AdQueue) load ahead of any scene, and a scene's show takes from them. */
@RunWith(RobolectricTestRunner::class)
class AdPoolsTest {
    /**
     * Both no-cache flags are false, so the first show has nothing to draw on and is refused, as
     * the child-count assertion expects.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":5,"ad_units":[{"id":"ca-native","network":2,"adType":3}],"description":"n"}],
        "scenes":[{"name":"KBL_Verse_end_native","strategy_id":5,"ad_type":3,"allow_no_cache_request":false,"allow_no_cache_preload":false,"description":"n"}],
        "shared_floor":{"switch":1,"ad_units":[{"id":"ca-shared-floor","network":2,"ad_type":3,"switch":1}]},
        "networks":{"admob":{"id":2}}}"""

    @get:Rule
    val adConfig = AdConfigRule(config)

    @Test
    fun aNativeShowWithNothingCachedFillsTheSharedPoolForTheNext() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val first = NativeTemplateView(activity, null)
        AdDisplay.showNativeAd(activity, "KBL_Verse_end_native", first, object : BaseTask() {}, activity.lifecycle)
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing cached and no live request: refused, but the show asked the shared floor pool to load.
        assertEquals(0, first.childCount)
        // This is a lambda so that one check serves both as idleUntil's stop condition and as the
        // final assertion. Matching on placement_id counts only the pool unit's load.
        val loaded = { FirebaseAnalytics.events.any { it.first == "kjv_b_l_ad_loaded" && it.second!!.getString("placement_id") == "ca-shared-floor" } }
        idleUntil(done = loaded)
        assertTrue(loaded())

        val second = NativeTemplateView(activity, null)
        // The second template becomes the content view; the first stays detached and has no
        // children.
        activity.setContentView(second)
        AdDisplay.showNativeAd(activity, "KBL_Verse_end_native", second, object : BaseTask() {}, activity.lifecycle)
        // A single idle with no waiting is enough here, because the ad is already loaded in the
        // pool.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad", second.findViewById<TextView>(R.id.tv_ad_tittle).text.toString())
    }
}
