/*
 * For MAX (network 5) and TopOn (network 26), builds a rewarded-interstitial loader and loads it
 * against an activity. It then binds a recording show callback, shows the ad, and checks the
 * callback order and the single ad_impression. The events list is cleared between binding and
 * showing, so only this show's impression is counted. The platform name doubles as the assertion
 * message, so a failure names the network.
 */
package app.ads.interstitial

import android.os.Looper
import androidx.activity.ComponentActivity
import app.ads2.ActivitySceneHolder
import app.ads2.AdRequestTask
import app.ads2.SceneContext
import app.ads2.SessionAdParameter
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.ads2.Success
import app.ads2.createRewardedInterstitialAd
import app.adloader.AdLoader2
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

/** J4: the MAX and TopOn interstitial loaders hand over wrappers that show and report shown, closed and revenue. */
@RunWith(RobolectricTestRunner::class)
class InterstitialLoadersTest {

    @Test
    fun maxAndTopOnInterstitialsLoadAndShow() {
        setNetworksConfig(MAX_AND_TOPON)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        for ((network, platform) in listOf(5 to "max", 26 to "topOn")) {
            // The cast chain throws unless the factory returns a Success holding an AdLoader2.
            val loader = (createRewardedInterstitialAd(network, SessionAdParameter("inter-$network", 0L, network, "s$network", "KBL_Level_Inter", null))
                as Success).value as AdLoader2
            // Both network wrappers must be AdRequestTask to be bound and shown the same way.
            val ad = loadAd(loader, SceneContext(activity, "KBL_Level_Inter")) as AdRequestTask

            val seen = ArrayList<String>()
            ad.bindRequest(recordingShowCallback(1, ad, "inter-$network", null, seen))
            FirebaseAnalytics.events.clear()
            // ShowSuccess is compared by identity, so the show must return that exact object.
            assertSame(ShowSuccess, ad.newSession(ActivitySceneHolder(activity, "KBL_Level_Inter"), ShowConfig("KBL_Level_Inter")))
            // Runs the posted callbacks so that the shown and closed events arrive before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle()

            // The platform string is the assertion message, naming the network that failed.
            assertEquals(platform, listOf("shown", "closed"), seen)
            // single throws if there is no impression or more than one. ad_platform must equal the
            // config's network key name.
            assertEquals(platform, FirebaseAnalytics.events.single { it.first == "ad_impression" }.second!!.getString("ad_platform"))
        }
    }
}
