package ads.adapter

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads.AdTrackerBase
import app.ads2.ActivityScene
import app.ads2.AdLoadListener2
import app.ads2.AdShowCallback
import app.ads2.BannerEventListener
import app.ads2.BaseRequestHandler
import app.ads2.CacheAd
import app.ads2.Config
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J5 at the network level: the MAX and TopOn rewarded loaders' wrappers show the ad and report reward and revenue. */
@RunWith(RobolectricTestRunner::class)
class RewardedLoadersTest {

    @Test
    fun maxAndTopOnRewardedLoadThenShowReportTheRewardAndTheRevenue() {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[],"scenes":[],
            "networks":{"max":{"id":5,"applovin_sdk_key":"max-key"},"topOn":{"id":26,"app_id":"a1","app_key":"k1"}}}"""))
        AppLovinSdk.revenue = 0.004
        ATSDK.revenue = 0.004
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            val request = SessionAdEvent("rew-$network", 0L, network, "s$network", "KBL_Level_REW", null)
            val loader = (createRewardedAd(network, request) as Success).value as AdLoader2
            var wrapper: AdTrackerBase? = null
            loader.load(SceneContext3(activity, "KBL_Level_REW"), object : AdLoadListener2 {
                override fun onAdLoaded(var1: AdTrackerBase) { wrapper = var1 }
                override fun onAdFailedToLoad(var1: Int, var2: String) {}
            })
            // TopOn starts on the IO dispatcher.
            val deadline = System.currentTimeMillis() + 5000
            while (wrapper == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val ad = wrapper as BaseRequestHandler

            val seen = ArrayList<String>()
            val reward = ResultCallback { seen += "reward ${(it as RewardItem).type}" }
            ad.bindRequest(AdShowCallback(2, CacheAd(ad, "rew-$network", 0L, 0), reward, object : BannerEventListener {
                override fun onAdClicked() {}
                override fun onAdShown() { seen += "shown" }
                override fun onAdClosed() { seen += "closed" }
                override fun onAdFailedToShow(type: Int, message: String) { seen += "failed" }
            }, false, Any(), null, false))
            FirebaseAnalytics.events.clear()
            assertSame(ShowSuccess, ad.load(ActivityScene(activity, "KBL_Level_REW"), ShowConfig("KBL_Level_REW"), reward))
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(platform, listOf("shown", "reward reward", "closed"), seen)
            val impression = FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!
            assertEquals(platform, impression.getString("ad_platform"))
            assertEquals(0.004, impression.getDouble("value"), 1e-9)
            assertEquals(0.004, FirebaseAnalytics.events.single { it.first == "kjv_b_l_ad_revenue" }.second!!.getDouble("revenue"), 1e-9)
        }
    }
}
