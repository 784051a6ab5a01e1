package testsupport

import app.adloader.AdLoader2
import app.ads.AdTrackerBase
import app.ads2.AdLoadListener2
import app.ads2.AdShowCallback
import app.ads2.BannerEventListener
import app.ads2.CacheAd
import app.ads2.Config
import app.ads2.NetworkMonitor
import app.network.PreferenceStore
import app.ads2.ResultCallback
import app.flow.NetworkState
import callback.BaseTask
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource

/** The MAX and TopOn networks with their keys, as members of the ad config's "networks". */
const val MAX_AND_TOPON = """"max":{"id":5,"applovin_sdk_key":"max-key"},"topOn":{"id":26,"app_id":"a1","app_key":"k1"}"""

/** Gives the Remote Config stand-in [values]; the ad config is read afresh. */
fun setRemoteConfig(vararg values: Pair<String, String>) {
    Config.instance = null
    FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf(*values))
}

/**
 * Lets the state store end what a shown ad started: its new-user reports update the store one after another
 * from the main thread, and one cut off there by the looper's reset would hold every later update.
 * Each write here waits for those before it.
 */
fun settleStateStore() = repeat(4) {
    val write = kotlin.concurrent.thread { runBlocking { PreferenceStore.instance.writeInt("settled", 0) } }
    idleUntil { !write.isAlive }
}

/** The ad config ("soldavan_config") [value]; "" takes it away. */
fun setAdConfig(value: String) = setRemoteConfig("soldavan_config" to value)

/** An ad config without strategies or scenes, with only [networks] (the members of its "networks"). */
fun setNetworksConfig(networks: String) =
    setAdConfig("""{"version":"1.0.0","switch":1,"strategies":[],"scenes":[],"networks":{$networks}}""")

/** Online, as NetworkStateCallback reports it. */
fun setOnline() {
    (NetworkMonitor.dao.networkState as MutableStateFlow).value = NetworkState.Available
}

/** Loads through [loader] and waits for the ad it hands over: AdMob and TopOn start on the IO dispatcher. */
fun loadAd(loader: AdLoader2, container: Any): AdTrackerBase? {
    var wrapper: AdTrackerBase? = null
    loader.load(container, object : AdLoadListener2 {
        override fun onAdLoaded(var1: AdTrackerBase) { wrapper = var1 }
        override fun onAdFailedToLoad(var1: Int, var2: String) {}
    })
    idleUntil { wrapper != null }
    return wrapper
}

/** The show callback a cache hands [ad] with, writing what the show reports into [seen]. */
fun recordingShowCallback(mode: Int, ad: AdTrackerBase, unitId: String, reward: ResultCallback?, seen: MutableList<String>) =
    AdShowCallback(mode, CacheAd(ad, unitId, 0L, 0), reward, object : BannerEventListener {
        override fun onAdClicked() {}
        override fun onAdShown() { seen += "shown" }
        override fun onAdClosed() { seen += "closed" }
        override fun onAdFailedToShow(type: Int, message: String) { seen += "failed $message" }
    }, false, Any(), null, false)

/** A screen's ad task writing what it is told into [seen]. */
fun recordingTask(seen: MutableList<String>) = object : BaseTask() {
    override fun onShown() { seen += "shown" }
    override fun onClosed() { seen += "closed" }
    override fun onRewarded() { seen += "rewarded" }
    override fun onFailure() { seen += "failure" }
}

/** The ad config [config] given for each test, online; taken away after it. */
class AdConfigRule(private val config: String) : ExternalResource() {
    override fun before() {
        setAdConfig(config)
        setOnline()
    }

    override fun after() {
        setAdConfig("")
        settleStateStore()
    }
}
