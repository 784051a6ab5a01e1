/*
 * Checks ads placed into a screen's own views under Robolectric, with AdConfigRule installing a
 * config of two strategies: 5 with native unit ca-native and 6 with banner unit ca-banner. The
 * native test hands a NativeTemplateView to AdDisplay.showNativeAd, waits until the template has
 * children, then reads its title. The banner test builds MainActivity and waits for an AdView to
 * appear in its adViewContainer. It then checks that the banner's listener is cleared once the
 * activity is destroyed.
 */
package ad.display

import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import callback.BaseTask
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import soldavan.multiplatform.NativeTemplateView
import testsupport.idleUntil
import org.junit.Rule
import testsupport.AdConfigRule

/** Ads shown inside a screen's own views: a native ad into its template, the main screen's banner. */
@RunWith(RobolectricTestRunner::class)
class AdDisplayViewAdsTest {
    /**
     * ca-banner appears only under strategy 6, so the banner test's unit-id check ties
     * MainActivity's banner to klb_banner_below_tab.
     */
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":5,"ad_units":[{"id":"ca-native","network":2,"adType":3}],"description":"n"},
                      {"id":6,"ad_units":[{"id":"ca-banner","network":2,"adType":5}],"description":"b"}],
        "scenes":[{"name":"KBL_Verse_end_native","strategy_id":5,"ad_type":3,"allow_no_cache_request":true,"description":"n"},
                  {"name":"klb_banner_below_tab","strategy_id":6,"ad_type":5,"allow_no_cache_request":false,"description":"b"}],
        "networks":{"admob":{"id":2}}}"""

    /**
     * The rule applies this config around each test, in place of the explicit setUp and tearDown
     * used in other test classes.
     */
    @get:Rule
    val adConfig = AdConfigRule(config)

    @Test
    fun nativeAdFillsItsTemplateView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = NativeTemplateView(activity, null)
        activity.setContentView(view)
        // An empty BaseTask subclass is enough because only the view's contents are checked; the
        // activity's lifecycle is the one the ad is tied to.
        AdDisplay.showNativeAd(activity, "KBL_Verse_end_native", view, object : BaseTask() {}, activity.lifecycle)
        idleUntil { view.childCount > 0 }
        val title = view.findViewById<TextView>(R.id.tv_ad_tittle)
        // The loaded ad's title reads Ad once it is bound into the template.
        assertEquals("Ad", title.text.toString())
    }

    @Test
    fun mainScreenBannerLoadsIntoItsContainerAndGoesWithTheScreen() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val container = controller.get().findViewById<ViewGroup>(R.id.adViewContainer)
        idleUntil { container.childCount > 0 }
        // The cast fails here if the container's first child is anything other than an AdView.
        val banner = container.getChildAt(0) as AdView
        assertEquals("ca-banner", banner.adUnitId)
        assertNotNull(banner.adListener)
        // Leaving the screen destroys the banner.
        controller.pause().stop().destroy()
        assertNull(banner.adListener)
    }
}
