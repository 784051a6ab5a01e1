package interstitial

import ad.display.AdDisplay
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.ads2.AdCacheStore
import callback.BaseTask
import kotlin.concurrent.withLock

/** The interstitial as the result screens reach it: a ready check on the ad cache and a show through AdDisplay. */
object InterstitialManager {
    /** True when a cached ad is ready to show. */
    fun isReady(): Boolean =
        AdCacheStore.cacheLock.withLock { AdCacheStore.cacheAds.values.any { ads -> ads.any { it.ad.isReady() } } }

    @JvmStatic
    fun show(activity: ComponentActivity, sceneName: String, lifecycle: Lifecycle?) =
        AdDisplay.showInterstitialAd(activity, sceneName, object : BaseTask() {}, lifecycle)
}
