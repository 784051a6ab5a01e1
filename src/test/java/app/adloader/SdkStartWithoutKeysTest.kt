/*
 * Tests the start-up error path. With an empty AppLovin SDK key and an empty TopOn app key, loads
 * on networks 5 and 26 fail with code -1016 and the start-up message, and nothing loads. The
 * config is set before any loader is created. One main-looper idle lets both failures be delivered
 * before the results are read.
 */
package app.adloader

import android.os.Looper
import app.ads2.AdLoadListener2
import app.ads2.SceneContext3
import app.ads2.SessionAdEvent
import app.ads2.Success
import app.ads2.createRewardedAd
import app.ads.AdTrackerBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.setNetworksConfig

/** J3's error path, in a process of its own: a start that failed stays failed for the process. */
@RunWith(RobolectricTestRunner::class)
class SdkStartWithoutKeysTest {

    @Test
    fun missingKeysFailTheLoadsWithTheStartUpMessage() {
        // TopOn keeps a non-empty app_id "a1", so only its app key is empty.
        setNetworksConfig(""""max":{"id":5,"applovin_sdk_key":""},"topOn":{"id":26,"app_id":"a1","app_key":""}""")
        val results = ArrayList<String>()
        for (network in listOf(5, 26)) {
            val request = SessionAdEvent("unit-$network", 0L, network, "s$network", "KBL_Level_REW", null)
            val loader = (createRewardedAd(network, request) as Success).value as AdLoader2
            loader.load(SceneContext3(RuntimeEnvironment.getApplication(), "KBL_Level_REW"), object : AdLoadListener2 {
                override fun onAdLoaded(var1: AdTrackerBase) { results += "loaded" }
                override fun onAdFailedToLoad(var1: Int, var2: String) { results += "$var1 $var2" }
            })
        }
        // Runs the failure callbacks posted to the main thread so that both results are recorded.
        shadowOf(Looper.getMainLooper()).idle()
        // The list is compared unsorted, so the failures must arrive in load order: network 5
        // first, then 26.
        assertEquals(listOf("-1016 applovinSdkKey is empty!", "-1016 TopOn appKey is empty"), results)
    }
}
