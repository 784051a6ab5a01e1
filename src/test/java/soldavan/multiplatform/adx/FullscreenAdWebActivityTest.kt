/*
 * Runs an AdxInterstitialAd through a single show. A new session starts FullscreenAdWebActivity,
 * the test builds it from the started Intent, simulates the page finishing through the WebView's
 * chrome and view clients, and closes it from the icon. A recording show callback bound to the ad
 * collects shown and closed. Analytics events are cleared before the show so the impression can be
 * found alone, with its platform and value.
 */
package soldavan.multiplatform.adx

import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import app.ads.interstitial.AdxInterstitialAd
import app.ads2.ActivitySceneHolder
import app.ads2.PrecisePrecision
import app.ads2.SessionAdParameter
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.recordingShowCallback

/** J9: the Adx web interstitial shows its creative in FullscreenAdWebActivity and closes from its close icon. */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdWebActivityTest {

    @Test
    fun webAdShowsItsPageReportsRevenueAndClosesFromTheIcon() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The ad is worth 0.002 in USD, which is the value the impression is expected to report.
        val ad = AdxInterstitialAd("https://creative.example/ad.html", 0.002, "USD", PrecisePrecision.INSTANCE, 3, 5,
            SessionAdParameter("adx-inter", 0L, 66, "s1", "KBL_Level_Inter", null))
        assertTrue(ad.isReady())
        val seen = ArrayList<String>()
        ad.bindRequest(recordingShowCallback(1, ad, "adx-inter", null, seen))
        // Clearing first lets single() find exactly one ad_impression from this show.
        FirebaseAnalytics.events.clear()
        assertSame(ShowSuccess, ad.newSession(ActivitySceneHolder(activity, "KBL_Level_Inter"), ShowConfig("KBL_Level_Inter")))

        val intent = shadowOf(activity).nextStartedActivity
        // The default is true, so an Intent without the extra would fail this check.
        assertFalse(intent.getBooleanExtra("EnableWebContentsDebugging", true))
        val web = Robolectric.buildActivity(FullscreenAdWebActivity::class.java, intent).setup().get()
        val webView = shadowOf(web.binding.webView)
        assertEquals("https://creative.example/ad.html", webView.lastLoadedUrl)
        // The close icon stays hidden until the page has loaded.
        assertEquals(View.GONE, web.binding.closeIcon.visibility)
        // The page finishes loading: progress 100, then page finished; the show is reported once.
        webView.webChromeClient.onProgressChanged(web.binding.webView, 100)
        webView.webViewClient.onPageFinished(web.binding.webView, "https://creative.example/ad.html")
        assertEquals(View.VISIBLE, web.binding.closeIcon.visibility)
        assertEquals(View.GONE, web.binding.progressBar.visibility)
        val impression = FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!
        assertEquals("adx", impression.getString("ad_platform"))
        // The 1e-9 tolerance absorbs floating-point error in the reported value.
        assertEquals(0.002, impression.getDouble("value"), 1e-9)

        web.binding.closeIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
        // Closing finishes the web activity after the callback has received shown and closed.
        assertTrue(web.isFinishing)
        // The minimum interval since the close keeps the unit from showing again at once.
        assertFalse(ad.isReady())
    }
}
