/*
 * Checks the banner loaders of three networks through loadAndShowBannerAdWithLifecycle. The config
 * gives one banner scene per network (AdMob id 2, MAX id 5, TopOn id 26), each with its own
 * strategy and unit. The test creates one container per network, loads a banner into each against
 * the activity's lifecycle, and waits for three ad_impression events. It then checks each
 * container's view type, the ad_platform that each network reports, and the kjv_b_l_ad_pos_show
 * events.
 */
package ads.adapter

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import app.ads2.PlatformBannerAdLoadAndShowParameter
import app.ads2.loadAndShowBannerAdWithLifecycle
import com.anythink.banner.api.ATBannerView
import com.applovin.mediation.ads.MaxAdView
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testsupport.setOnline
import testsupport.setAdConfig
import testsupport.idleUntil

/** J8: each network's banner loader puts its view in the container and reports the impression and revenue. */
@RunWith(RobolectricTestRunner::class)
class BannerLoadersTest {

    @Test
    fun eachNetworkBannerShowsInItsContainer() {
        // Each ad unit's network field points at an id in the networks section, which also carries
        // the extra MAX and TopOn settings.
        setAdConfig("""{"version":"1.0.0","switch":1,
            "strategies":[{"id":1,"ad_units":[{"id":"b-admob","network":2,"adType":5}],"description":"a"},
                          {"id":2,"ad_units":[{"id":"b-max","network":5,"adType":5}],"description":"m"},
                          {"id":3,"ad_units":[{"id":"b-topon","network":26,"adType":5}],"description":"t"}],
            "scenes":[{"name":"Banner_admob","strategy_id":1,"ad_type":5,"allow_no_cache_request":true,"description":"a"},
                      {"name":"Banner_max","strategy_id":2,"ad_type":5,"allow_no_cache_request":true,"description":"m"},
                      {"name":"Banner_topon","strategy_id":3,"ad_type":5,"allow_no_cache_request":true,"description":"t"}],
            "networks":{"admob":{"id":2},"max":{"id":5,"applovin_sdk_key":"max-key"},"topOn":{"id":26,"app_id":"a1","app_key":"k1"}}}""")
        setOnline()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Cleared after the activity is set up, so only events from these three banners are
        // counted.
        FirebaseAnalytics.events.clear()
        // Scene names are built as Banner_ plus the list entry, so the list order fixes each
        // container's network: index 0 is AdMob, 1 is MAX and 2 is TopOn.
        val containers = listOf("admob", "max", "topon").map { name ->
            FrameLayout(activity).also {
                loadAndShowBannerAdWithLifecycle(activity.lifecycle, PlatformBannerAdLoadAndShowParameter("Banner_$name", activity, it))
            }
        }
        // AdMob and TopOn start on the IO dispatcher.
        idleUntil { revenues().size >= 3 }

        // getChildAt(0) returns null if a container is still empty, which fails the is-check.
        assertTrue(containers[0].getChildAt(0) is AdView)
        assertTrue(containers[1].getChildAt(0) is MaxAdView)
        assertTrue(containers[2].getChildAt(0) is ATBannerView)
        // Sorting removes any dependence on which network reports first; admob, max and topOn are
        // already in string order.
        assertEquals(listOf("admob", "max", "topOn"), revenues().sorted())
        // Each show event is turned into its unit_id and res_code joined by a space, for example
        // Banner_admob 200.
        val shows = FirebaseAnalytics.events.filter { it.first == "kjv_b_l_ad_pos_show" }.map { it.second!!.getString("unit_id") + " " + it.second!!.get("res_code") }
        // MAX calls onAdDisplayed for full-screen ads only, so its banner reports no impression of its own.
        assertEquals(listOf("Banner_admob 200", "Banner_topon 200"), shows.sorted())
    }

    /**
     * Filters while holding the list's lock, because impressions may be recorded from the IO
     * dispatcher while idleUntil polls.
     */
    private fun revenues() = synchronized(FirebaseAnalytics.events) {
        FirebaseAnalytics.events.filter { it.first == "ad_impression" }.map { it.second!!.getString("ad_platform")!! }
    }
}
