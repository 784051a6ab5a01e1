/*
 * Exercises AdTrackerBase through AdxInterstitialAd in two ways: the click limiter that closes an
 * ad after too many clicks and blocks ads for the day, and revenue reporting that adds up small
 * payments. The first test binds a recording show callback and starts a session. It opens
 * FullscreenAdWebActivity from the intent the session started, marks its page loaded, and then
 * taps links through the WebView client. The second test feeds paid events straight to
 * trackAdRevenue. Both tests read the analytics events list and the shared platform cache.
 */
package app.ads

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.activity.ComponentActivity
import app.ads.interstitial.AdxInterstitialAd
import app.ads2.ActivitySceneHolder
import app.ads2.AdPaidInfo
import app.ads2.AdShowCallback
import app.ads2.AdStorageKey
import app.ads2.BannerEventListener
import app.ads2.CacheAd
import app.ads2.PrecisePrecision
import app.ads2.SessionAdParameter
import app.ads2.ShowConfig
import app.ads2.getPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import soldavan.multiplatform.adx.FullscreenAdWebActivity
import java.time.Duration

/** J10: AdTrackerBase's click limiter and revenue reports, through an ad wrapper. */
@RunWith(RobolectricTestRunner::class)
class AdTrackerBaseTest {

    @Test
    fun thirdClickClosesTheAdAndFifthBlocksAdsForTheDay() {
        // Turns the limiter on and names FullscreenAdWebActivity, the activity the ad opens, as
        // the one to close.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf(
            "soldavan_ctr_enabled" to "1",
            "soldavan_ctr_activity_partial_name" to "FullscreenAdWebActivity"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The ad pays 0.002 USD.
        val ad = AdxInterstitialAd("https://creative.example/ad.html", 0.002, "USD", PrecisePrecision.INSTANCE, 3, 5,
            SessionAdParameter("adx-inter", 0L, 66, "s-ctr", "KBL_Level_Inter", null))
        val seen = ArrayList<String>()
        // Each listener callback appends to seen, so the order of shown, clicked and closed can be
        // compared.
        ad.bindRequest(AdShowCallback(1, CacheAd(ad, "adx-inter", 0L, 0), null, object : BannerEventListener {
            override fun onAdClicked() { seen += "clicked" }
            override fun onAdShown() { seen += "shown" }
            override fun onAdClosed() { seen += "closed" }
            override fun onAdFailedToShow(type: Int, message: String) {}
        }, false, Any(), null, false))
        // newSession starts the web activity from this activity; nextStartedActivity returns that
        // intent, which is then built into a real activity.
        ad.newSession(ActivitySceneHolder(activity, "KBL_Level_Inter"), ShowConfig("KBL_Level_Inter"))
        val web = Robolectric.buildActivity(FullscreenAdWebActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val webView = shadowOf(web.binding.webView)
        // Reports the page fully loaded before any tap is made.
        webView.webChromeClient.onProgressChanged(web.binding.webView, 100)
        // Cleared after the show, so that only the click events from the taps are counted below.
        FirebaseAnalytics.events.clear()

        // Each tap is a main-frame GET with a user gesture. The ad counts it as a click through
        // the WebView client.
        fun tapLink() = webView.webViewClient.shouldOverrideUrlLoading(web.binding.webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://advertiser.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        tapLink()
        tapLink()
        // Two clicks stay under the force-close count, so the ad stays open.
        assertFalse(web.isFinishing)
        tapLink()
        // Over the force-close count (2 by default): the ad's activity is finished, the close follows 500 ms later.
        assertTrue(web.isFinishing)
        // Advances the main looper's clock by that delay so the posted close runs and "closed" is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("shown", "clicked", "clicked", "clicked", "closed"), seen)
        // Three clicks are below the daily limit, so ads are not blocked yet.
        assertFalse(getPlatform().cache.getBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit))

        // Clicks four and five still count, even though the ad's activity is already finishing.
        tapLink()
        tapLink()
        // The fifth click of the session reaches the daily limit (5 by default).
        assertTrue(getPlatform().cache.getBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit))
        // Every tap logged one click event, including the two made after the close.
        assertEquals(5, FirebaseAnalytics.events.count { it.first == "kjv_b_l_ad_click" })
    }

    @Test
    fun smallRevenuesAreAddedUpAndReportedOnceTheyReachACent() {
        val ad = AdxInterstitialAd("https://creative.example/ad.html", 0.004, "USD", PrecisePrecision.INSTANCE, 3, 5,
            SessionAdParameter("adx-rev", 0L, 66, "s-rev", "KBL_Level_Inter", null))
        // Nothing added up yet (another test's ad may have earned some in this process).
        getPlatform().cache.setCumulativeRevenue(0.0)
        FirebaseAnalytics.events.clear()
        // Each payment logs its own ad_impression, while the total waits for a cent. The sum goes
        // 0.004, then 0.008 (below a cent), then 0.012, so one Total_Ads_Revenue_001 event carries
        // 0.012.
        repeat(3) { ad.trackAdRevenue(AdPaidInfo(0.004, 4.0, "USD", PrecisePrecision.INSTANCE, 66, -1, "", "adx-rev")) }
        assertEquals(3, FirebaseAnalytics.events.count { it.first == "ad_impression" })
        val total = FirebaseAnalytics.events.single { it.first == "Total_Ads_Revenue_001" }.second!!
        assertEquals(0.012, total.getDouble("value"), 1e-9)
    }
}
