/*
 * Checks that load traffic control holds back a unit that is given a delay. Before each test, two
 * remote-config keys are set: the ad config and the traffic-control config; both are emptied
 * afterwards. The rewarded scene's unit ca-rew has no delay and loads first, while the
 * interstitial unit ca-inter is given 3000 ms. The test checks that the interstitial is still
 * unavailable after about 200 ms of real time and looper idling. It then moves the main looper's
 * clock 3000 ms forward and waits for the interstitial to load.
 */
package ad.display

import android.os.Looper
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.idleUntil
import testsupport.setRemoteConfig
import testsupport.setOnline

/** Load traffic control: a unit the config gives a delay loads only once that time has passed. */
@RunWith(RobolectricTestRunner::class)
class AdLoadTrafficControlTest {
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"},
                      {"id":4,"ad_units":[{"id":"ca-rew","network":2,"adType":2}],"description":"r"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":3,"ad_type":1,"allow_no_cache_request":true,"description":"d"},
                  {"name":"KBL_Recovery_REW","strategy_id":4,"ad_type":2,"allow_no_cache_request":true,"description":"r"}],
        "networks":{"admob":{"id":2}}}"""
    /**
     * mode_default immediate covers ca-rew. Only ca-inter is listed under mode_delay, with 3000 ms
     * against the mode's own time_in_millis of 0, and the serial list is empty.
     */
    private val trafficControl = """{"mode_default":"immediate","mode_serial":{"ad_unit_ids":[]},
        "mode_delay":{"time_in_millis":0,"ad_unit_ids":{"ca-inter":3000}}}"""

    @Before
    fun setUp() {
        setRemoteConfig("soldavan_config" to config, "soldavan_ad_load_traffic_control_config" to trafficControl)
        setOnline()
    }

    @After
    fun tearDown() = setRemoteConfig("soldavan_config" to "", "soldavan_ad_load_traffic_control_config" to "")

    @Test
    fun aDelayedUnitLoadsAfterItsDelay() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The app's first gated load runs at once and starts the gate.
        AdDisplay.preloadRewardAd(activity, "KBL_Recovery_REW")
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Recovery_REW") }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Recovery_REW"))

        // Requested only after the rewarded ad is available, so the delay runs from a gate that is
        // already started.
        AdDisplay.preloadInterstitialAd(activity, "KBL_Level_Inter")
        // Twenty rounds of a 10 ms sleep followed by an idle give background work about 200 ms of
        // real time to run, without moving the looper's clock toward 3000 ms.
        repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
        // idleFor moves the main looper's clock 3000 ms forward, which matches ca-inter's delay,
        // and runs anything posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        // The load may still finish on another thread after the clock step, so the test waits
        // again before asserting.
        idleUntil { AdDisplay.isAdAvailable(activity, "KBL_Level_Inter") }
        assertTrue(AdDisplay.isAdAvailable(activity, "KBL_Level_Inter"))
    }
}
