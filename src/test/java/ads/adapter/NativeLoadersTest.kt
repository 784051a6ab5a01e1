package ads.adapter

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ads.AdTrackerBase
import app.ads2.AdEventListener
import app.ads2.AdLoadListener2
import app.ads2.AppSceneContext
import app.ads2.Config
import app.ads2.NativeAdHandler
import app.ads2.NativeTemplateHolder
import app.ads2.SceneAdEvent
import app.ads2.ShowSuccess
import app.ads2.Success
import app.ads2.createNativeAd
import app.adloader.AdLoader2
import com.anythink.nativead.api.ATNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldavan.multiplatform.NativeTemplateView

/** J7 at the network level: the MAX and TopOn native loaders' ads fill the app's template view and report revenue. */
@RunWith(RobolectricTestRunner::class)
class NativeLoadersTest {

    @Test
    fun maxAndTopOnNativeAdsFillTheTemplate() {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_config" to """{"version":"1.0.0","switch":1,
            "strategies":[],"scenes":[],
            "networks":{"max":{"id":5,"applovin_sdk_key":"max-key"},"topOn":{"id":26,"app_id":"a1","app_key":"k1"}}}"""))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            val loader = (createNativeAd(network, SceneAdEvent("native-$network", 0L, network, "s$network", "KBL_Verse_end_native", null))
                as Success).value as AdLoader2
            var wrapper: AdTrackerBase? = null
            loader.load(AppSceneContext(activity, "KBL_Verse_end_native"), object : AdLoadListener2 {
                override fun onAdLoaded(var1: AdTrackerBase) { wrapper = var1 }
                override fun onAdFailedToLoad(var1: Int, var2: String) {}
            })
            val deadline = System.currentTimeMillis() + 5000
            while (wrapper == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val ad = wrapper as NativeAdHandler

            FirebaseAnalytics.events.clear()
            val template = NativeTemplateView(activity, null)
            activity.setContentView(template)
            assertSame(ShowSuccess, ad.createNativeAd(NativeTemplateHolder(activity, "KBL_Verse_end_native", template)))
            shadowOf(Looper.getMainLooper()).idle()

            val adView = template.getChildAt(0)
            assertTrue(platform, if (network == 5) adView is MaxNativeAdView else adView is ATNativeAdView)
            // The "Ad" tag beside the ad.
            assertEquals(platform, "Ad", (template.getChildAt(1) as TextView).text.toString())
            assertEquals(platform, FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!.getString("ad_platform"))
        }
    }
}
