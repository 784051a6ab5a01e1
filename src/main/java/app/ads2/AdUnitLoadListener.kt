package app.ads2

import android.os.SystemClock
import app.ads.AdTrackerBase

/**
 * Listens to the load of one unit of a scene's waterfall. A loaded ad goes into the cache under
 * its unit and slot; the caller hears of the first success only, and the remaining units keep
 * filling in the background. A failure moves on to the next unit, and only the last unit's
 * failure reaches the caller.
 */
class AdUnitLoadListener(
    private val callback: AdLoadListener?,
    private val adUnitId: String,
    private val count: Int,
    private val size: Int,
    private val requestId: String,
    private val params: Any,
    private val sceneConfig: SceneConfig,
    private val strategy: Strategy,
    private val settings: Version,
    private val remaining: Int,
    private val adType: Int,
) : AdLoadListener2 {
    override fun onAdLoaded(ad: AdTrackerBase) {
        AdCacheStore.addToCache(CacheAd(ad, adUnitId, SystemClock.elapsedRealtime(), count))
        callback?.onAdLoaded()
        if (count < size) {
            SceneAdManager.loadAdUnit(requestId, params, sceneConfig, strategy, settings, remaining - 1, null)
        }
    }

    override fun onAdFailedToLoad(code: Int, message: String) {
        if (count < size) {
            SceneAdManager.loadAdUnit(requestId, params, sceneConfig, strategy, settings, remaining - 1, callback)
        } else {
            callback?.onAdFailedToLoad(code, "$message: sceneName=${sceneConfig.name}, adType=${adTypeName(adType)}")
        }
    }
}
