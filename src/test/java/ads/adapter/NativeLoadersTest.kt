/*
 * Checks the MAX and TopOn native loaders end to end, with setNetworksConfig(MAX_AND_TOPON)
 * supplying the networks. For each network id, createNativeAd builds a loader from a SceneAdEvent
 * and loadAd turns it into a NativeAdHandler. The handler's createNativeAd then binds the ad into
 * a fresh NativeTemplateView set as the activity's content. The test checks that the platform's
 * own ad view is the template's first child, the Ad tag its second, and that exactly one
 * ad_impression names the platform.
 */
package ads.adapter

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import app.ads2.AppSceneContext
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldavan.multiplatform.NativeTemplateView
import testsupport.MAX_AND_TOPON
import testsupport.loadAd
import testsupport.setNetworksConfig

/** J7 at the network level: the MAX and TopOn native loaders' ads fill the app's template view and report revenue. */
@RunWith(RobolectricTestRunner::class)
class NativeLoadersTest {

    @Test
    fun maxAndTopOnNativeAdsFillTheTemplate() {
        setNetworksConfig(MAX_AND_TOPON)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Each pair holds the network id and the ad_platform name expected in its impression; the
        // id also chooses which view type is checked below.
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            // The event's strings are built from the id, so each pass loads its own unit. The
            // casts fail unless createNativeAd returns a Success holding an AdLoader2.
            val loader = (createNativeAd(network, SceneAdEvent("native-$network", 0L, network, "s$network", "KBL_Verse_end_native", null))
                as Success).value as AdLoader2
            val ad = loadAd(loader, AppSceneContext(activity, "KBL_Verse_end_native")) as NativeAdHandler

            // Cleared on each pass, so single() below finds this network's impression and fails if
            // there are none or more than one.
            FirebaseAnalytics.events.clear()
            val template = NativeTemplateView(activity, null)
            activity.setContentView(template)
            // The handler must return the ShowSuccess object itself, before the looper is idled.
            assertSame(ShowSuccess, ad.createNativeAd(NativeTemplateHolder(activity, "KBL_Verse_end_native", template)))
            shadowOf(Looper.getMainLooper()).idle()

            val adView = template.getChildAt(0)
            // The platform string is the failure message, so it names the pass that failed.
            assertTrue(platform, if (network == 5) adView is MaxNativeAdView else adView is ATNativeAdView)
            // The "Ad" tag beside the ad.
            assertEquals(platform, "Ad", (template.getChildAt(1) as TextView).text.toString())
            assertEquals(platform, FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!.getString("ad_platform"))
        }
    }
}
