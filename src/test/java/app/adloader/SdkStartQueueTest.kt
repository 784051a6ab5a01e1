/*
 * Checks that six rewarded loads, two on each of three networks, start each network's SDK only
 * once. loadRewarded builds a loader for a network id through createRewardedAd and records each
 * load outcome as a string. starts reads the "ad_beg" analytics events to list which mediation
 * started and with what result. The networks config is set before any load and the events are
 * cleared. The test then queues all six loads and waits until every one has answered.
 */
package app.adloader

import app.ads2.AdLoadListener2
import app.ads2.SceneContext3
import app.ads2.SessionAdEvent
import app.ads2.Success
import app.ads2.createRewardedAd
import app.ads.AdTrackerBase
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.idleUntil
import testsupport.MAX_AND_TOPON
import testsupport.setNetworksConfig

/** J3: the loaders' start-up queue starts each ad SDK once, with its keys from the ad config. */
@RunWith(RobolectricTestRunner::class)
class SdkStartQueueTest {

    /**
     * Network ids 2, 5 and 26 match the admob, max and topOn ids in the config. The casts throw
     * unless createRewardedAd returns a Success holding an AdLoader2.
     */
    private fun loadRewarded(network: Int, results: MutableList<String>) {
        val request = SessionAdEvent("unit-$network", 0L, network, "s$network", "KBL_Level_REW", null)
        val loader = (createRewardedAd(network, request) as Success).value as AdLoader2
        loader.load(SceneContext3(RuntimeEnvironment.getApplication(), "KBL_Level_REW"), object : AdLoadListener2 {
            override fun onAdLoaded(var1: AdTrackerBase) { results += "loaded $network" }
            override fun onAdFailedToLoad(var1: Int, var2: String) { results += "failed $network $var1 $var2" }
        })
    }

    /**
     * Reads under the events list's own lock. The parameters are read with !!, so an ad_beg event
     * without parameters throws here.
     */
    private fun starts() = synchronized(FirebaseAnalytics.events) {
        FirebaseAnalytics.events.filter { it.first == "ad_beg" }.map { it.second!!.getString("mediation") + " " + it.second!!.getString("result") }
    }

    @Test
    fun eachNetworkStartsOnceForAllItsLoads() {
        setNetworksConfig(""""admob":{"id":2},$MAX_AND_TOPON""")
        FirebaseAnalytics.events.clear()
        val results = ArrayList<String>()
        // Each network appears twice, so the second load for a network comes after its first start
        // was already requested.
        for (network in listOf(2, 5, 26, 2, 5, 26)) loadRewarded(network, results)
        // Loads answer asynchronously, so results are read only after all six callbacks have
        // fired.
        idleUntil { results.size == 6 }

        // Sorted because callback order is not fixed. Both network 5 entries sort last because the
        // character "5" comes after "2".
        assertEquals(listOf("loaded 2", "loaded 2", "loaded 26", "loaded 26", "loaded 5", "loaded 5"), results.sorted())
        // Three starts for six loads shows that there was one start per network, each reporting
        // success.
        assertEquals(listOf("admob success", "max success", "topOn success"), starts().sorted())
    }
}
