/*
 * Builds open-ad loaders through ItemProviderFactory from a SplashAdParameter and an index, loads
 * them with loadAd, and shows them via createBinding after binding a recording callback of type 4.
 * The TopOn splash shows by starting TopOnOpenActivity with the scene name in the intent, so the
 * test builds that activity from the started intent. The AdMob and MAX app-open ads show over the
 * calling activity itself. Each show must report shown, then closed, and an ad_impression naming
 * its platform.
 */
package app.ads2

import android.os.Looper
import androidx.activity.ComponentActivity
import app.adloader.AdLoader2
import app.ads.anythink.TopOnOpenAd
import com.anythink.core.api.ATSDK
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldavan.multiplatform.topon.TopOnOpenActivity
import testsupport.loadAd
import testsupport.recordingShowCallback
import testsupport.setNetworksConfig

/** J6: the open-ad loaders ItemProviderFactory picks (TopOn splash, AdMob and MAX app-open) load and show. */
@RunWith(RobolectricTestRunner::class)
class OpenAdLoadersTest {

    @Test
    fun splashShowsInTopOnOpenActivityAndReportsItsRevenue() {
        setNetworksConfig(""""topOn":{"id":26,"app_id":"a1","app_key":"k1"}""")
        // The revenue set on ATSDK is expected back as the impression value, 0.003.
        ATSDK.revenue = 0.003
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Index 0 with network 26 gives the TopOn splash loader, which loads a TopOnOpenAd.
        val loader = (ItemProviderFactory(SplashAdParameter("to-splash", 0L, 26, "s1", "KBL_splash_Inter", null), 0)
            .invoke() as Success).value as AdLoader2
        val ad = loadAd(loader, SceneContext2(activity, "KBL_splash_Inter")) as TopOnOpenAd

        val seen = ArrayList<String>()
        ad.bindRequest(recordingShowCallback(4, ad, "to-splash", null, seen))
        // Cleared just before the show, so the first ad_impression found below is this show's.
        FirebaseAnalytics.events.clear()
        assertSame(ShowSuccess, ad.createBinding(ActivityContext(activity, "KBL_splash_Inter"), ShowConfig("KBL_splash_Inter")))
        // createBinding only starts TopOnOpenActivity; the splash is shown once that activity is
        // built below.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(TopOnOpenActivity::class.java.name, intent.component!!.className)
        assertEquals("KBL_splash_Inter", intent.getStringExtra("sceneName"))
        val host = Robolectric.buildActivity(TopOnOpenActivity::class.java, intent).setup().get()
        // Runs the posted work so that the splash shows and closes.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("shown", "closed"), seen)
        // The host activity finishes itself after the close.
        assertTrue(host.isFinishing)
        val impression = FirebaseAnalytics.events.first { it.first == "ad_impression" }.second!!
        assertEquals("topOn", impression.getString("ad_platform"))
        assertEquals(0.003, impression.getDouble("value"), 1e-9)
    }

    @Test
    fun admobAndMaxAppOpenAdsShowOverTheActivity() {
        setNetworksConfig(""""admob":{"id":2},"max":{"id":5,"applovin_sdk_key":"max-key"}""")
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Indexes 1 and 2 with networks 2 and 5 pick the AdMob and MAX app-open loaders, and both
        // load an AdRequestTemplate.
        for ((index, network, platform) in listOf(Triple(1, 2, "admob"), Triple(2, 5, "max"))) {
            val loader = (ItemProviderFactory(SplashAdParameter("open-$network", 0L, network, "s$network", "KBL_splash_Inter", null), index)
                .invoke() as Success).value as AdLoader2
            val ad = loadAd(loader, SceneContext2(activity, "KBL_splash_Inter")) as AdRequestTemplate

            val seen = ArrayList<String>()
            ad.bindRequest(recordingShowCallback(4, ad, "open-$network", null, seen))
            FirebaseAnalytics.events.clear()
            assertSame(ShowSuccess, ad.createBinding(ActivityContext(activity, "KBL_splash_Inter"), ShowConfig("KBL_splash_Inter")))
            // Runs the posted callbacks so that shown and closed are recorded.
            shadowOf(Looper.getMainLooper()).idle()

            // The platform string is the assertion message, naming the network that failed.
            assertEquals(platform, listOf("shown", "closed"), seen)
            assertEquals(platform, FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!.getString("ad_platform"))
        }
    }
}
