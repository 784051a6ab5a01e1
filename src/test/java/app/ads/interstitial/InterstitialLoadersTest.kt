package app.ads.interstitial

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads.AdTrackerBase
import app.ads2.ActivitySceneHolder
import app.ads2.AdLoadListener2
import app.ads2.AdRequestTask
import app.ads2.AdShowCallback
import app.ads2.BannerEventListener
import app.ads2.CacheAd
import app.ads2.Config
import app.ads2.SceneContext
import app.ads2.SessionAdParameter
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.ads2.Success
import app.ads2.createRewardedInterstitialAd
import app.adloader.AdLoader2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J4: the MAX and TopOn interstitial loaders hand over wrappers that show and report shown, closed and revenue. */
@RunWith(RobolectricTestRunner::class)
class InterstitialLoadersTest {

    @Test
    fun maxAndTopOnInterstitialsLoadAndShow() {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[],"scenes":[],
            "networks":{"max":{"id":5,"applovin_sdk_key":"max-key"},"topOn":{"id":26,"app_id":"a1","app_key":"k1"}}}"""))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            val loader = (createRewardedInterstitialAd(network, SessionAdParameter("inter-$network", 0L, network, "s$network", "KBL_Level_Inter", null))
                as Success).value as AdLoader2
            var wrapper: AdTrackerBase? = null
            loader.load(SceneContext(activity, "KBL_Level_Inter"), object : AdLoadListener2 {
                override fun onAdLoaded(var1: AdTrackerBase) { wrapper = var1 }
                override fun onAdFailedToLoad(var1: Int, var2: String) {}
            })
            // TopOn starts on the IO dispatcher.
            val deadline = System.currentTimeMillis() + 5000
            while (wrapper == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val ad = wrapper as AdRequestTask

            val seen = ArrayList<String>()
            ad.bindRequest(AdShowCallback(1, CacheAd(ad, "inter-$network", 0L, 0), null, object : BannerEventListener {
                override fun onAdClicked() {}
                override fun onAdShown() { seen += "shown" }
                override fun onAdClosed() { seen += "closed" }
                override fun onAdFailedToShow(type: Int, message: String) { seen += "failed $message" }
            }, false, Any(), null, false))
            FirebaseAnalytics.events.clear()
            assertSame(ShowSuccess, ad.newSession(ActivitySceneHolder(activity, "KBL_Level_Inter"), ShowConfig("KBL_Level_Inter")))
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(platform, listOf("shown", "closed"), seen)
            assertEquals(platform, FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!.getString("ad_platform"))
        }
    }
}
