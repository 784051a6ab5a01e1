package soldavan.multiplatform

import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import ad.display.AdDisplay
import app.ads2.Config
import app.ads2.NetworkMonitor
import app.flow.NetworkState
import callback.BaseTask
import com.garbetro.lannbible.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An interstitial scene served by a native unit: the ad shows full screen in NativeMixInterstitialAdActivity. */
@RunWith(RobolectricTestRunner::class)
class NativeMixAdActivityTest {
    private val config = """{"version":"1.0.0","switch":1,
        "strategies":[{"id":7,"ad_units":[{"id":"ca-native","network":2,"adType":3}],"description":"n"}],
        "scenes":[{"name":"KBL_Level_Inter","strategy_id":7,"ad_type":1,"allow_no_cache_request":true,"description":"d"}],
        "networks":{"admob":{"id":2}}}"""

    private fun remoteConfig(value: String) {
        Config.instance = null
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("soldavan_config" to value))
    }

    @Before
    fun setUp() {
        remoteConfig(config)
        (NetworkMonitor.dao.networkState as MutableStateFlow).value = NetworkState.Available
    }

    @After
    fun tearDown() = remoteConfig("")

    @Test
    fun nativeAdForAnInterstitialSceneShowsFullScreenUntilClosed() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val seen = ArrayList<String>()
        AdDisplay.showInterstitialAd(activity, "KBL_Level_Inter", object : BaseTask() {
            override fun onShown() { seen += "shown" }
            override fun onClosed() { seen += "closed" }
            override fun onFailure() { seen += "failure" }
        }, null)
        val deadline = System.currentTimeMillis() + 5000
        var started = shadowOf(activity).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(activity).nextStartedActivity
        }
        assertEquals(NativeMixInterstitialAdActivity::class.java.name, started.component!!.className)
        assertEquals("KBL_Level_Inter", started.getStringExtra("sceneName"))

        val controller = Robolectric.buildActivity(NativeMixInterstitialAdActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ad", controller.get().findViewById<TextView>(R.id.tv_ad_tittle).text.toString())
        controller.get().findViewById<android.view.View>(R.id.btn_close).performClick()
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("shown", "closed"), seen)
    }
}
