/*
 * Checks the MAX and TopOn rewarded loaders from creation to reward, with revenue set to 0.004 on
 * both SDK classes. For each network, createRewardedAd builds a loader from a SessionAdEvent and
 * loadAd yields a BaseRequestHandler. A recording show callback is bound to the handler, and the
 * handler's load call with an ActivityScene shows the ad. The test then checks the order shown,
 * reward, closed, and that the single ad_impression and kjv_b_l_ad_revenue events carry the
 * platform and 0.004.
 */
package ads.adapter

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads2.ActivityScene
import app.ads2.BaseRequestHandler
import app.ads2.ResultCallback
import app.ads2.RewardItem
import app.ads2.SceneContext3
import app.ads2.SessionAdEvent
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.ads2.Success
import app.ads2.createRewardedAd
import app.adloader.AdLoader2
import com.applovin.sdk.AppLovinSdk
import com.anythink.core.api.ATSDK
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MAX_AND_TOPON
import testsupport.loadAd
import testsupport.recordingShowCallback
import testsupport.setNetworksConfig

/** J5 at the network level: the MAX and TopOn rewarded loaders' wrappers show the ad and report reward and revenue. */
@RunWith(RobolectricTestRunner::class)
class RewardedLoadersTest {

    @Test
    fun maxAndTopOnRewardedLoadThenShowReportTheRewardAndTheRevenue() {
        setNetworksConfig(MAX_AND_TOPON)
        // Both SDK classes get the same revenue, so one expected value of 0.004 serves both
        // passes.
        AppLovinSdk.revenue = 0.004
        ATSDK.revenue = 0.004
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            val request = SessionAdEvent("rew-$network", 0L, network, "s$network", "KBL_Level_REW", null)
            // The cast fails unless createRewardedAd returns a Success holding an AdLoader2.
            val loader = (createRewardedAd(network, request) as Success).value as AdLoader2
            val ad = loadAd(loader, SceneContext3(activity, "KBL_Level_REW")) as BaseRequestHandler

            val seen = ArrayList<String>()
            // The callback records the reward's type; the expected entry "reward reward" means
            // that type is reward.
            val reward = ResultCallback { seen += "reward ${(it as RewardItem).type}" }
            // Bound before load, so the recording callback is in place when the show runs.
            ad.bindRequest(recordingShowCallback(2, ad, "rew-$network", reward, seen))
            FirebaseAnalytics.events.clear()
            // This load call, given a scene and a ShowConfig, is the step that shows the ad, and
            // it must return the ShowSuccess object itself.
            assertSame(ShowSuccess, ad.load(ActivityScene(activity, "KBL_Level_REW"), ShowConfig("KBL_Level_REW"), reward))
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(platform, listOf("shown", "reward reward", "closed"), seen)
            val impression = FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!
            assertEquals(platform, impression.getString("ad_platform"))
            // Compared with a 1e-9 tolerance because the value is a Double.
            assertEquals(0.004, impression.getDouble("value"), 1e-9)
            assertEquals(0.004, FirebaseAnalytics.events.single { it.first == "kjv_b_l_ad_revenue" }.second!!.getDouble("revenue"), 1e-9)
        }
    }
}
