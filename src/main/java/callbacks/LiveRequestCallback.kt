package callbacks

import app.ads2.AdCacheStore
import app.ads2.AdEventListener
import app.ads2.AdLoadListener
import app.ads2.NativeTemplateHolder
import app.ads2.SceneAdManager
import app.ads2.SceneConfig
import app.ads2.Strategy

/**
 * The native show's live request when nothing was cached: once the scene's strategy has loaded,
 * its ad is taken from the cache and shown; a failed or canceled load is reported as the show's
 * failure, with the same codes as the full-screen path (-1012, -1022, -1023).
 */
class LiveRequestCallback(
    private val listener: AdEventListener,
    private val sceneConfig: SceneConfig,
    private val strategy: Strategy,
    private val sceneName: String,
    private val holder: NativeTemplateHolder,
) : AdLoadListener {
    override fun onAdLoaded() {
        val cachedAd = AdCacheStore.pollCachedAd(strategy.id)
        if (cachedAd != null) {
            SceneAdManager.showNativeAd(cachedAd, sceneName, holder, sceneConfig, listener)
        } else {
            listener.onAdFailedToLoad2(
                -1012,
                "The ad has been successfully loaded, but the ad is not found when it is queried from the cache.: sceneName:${sceneConfig.name}"
            )
        }
    }

    override fun onAdFailedToLoad(code: Int, message: String) {
        if (code == -1021) {
            listener.onAdFailedToLoad2(-1023, "The ad request is canceled when there is no cached ad available: sceneName:${sceneConfig.name}")
        } else {
            listener.onAdFailedToLoad2(
                -1022,
                "Failed to request ad when no cached ad is available: sceneName:${sceneConfig.name}, code=$code, message=$message"
            )
        }
    }
}
