/*
 * Handles the result of loading an ad when no cached ad was available. On success it pulls the ad
 * from AdCacheStore by the strategy id and passes it, with the stored show settings, to
 * SceneAdManager.showCachedAd. On failure it reports a show failure to the banner listener. Fields
 * are typed Any? and cast back to their real types inside each callback, so they must hold a
 * BannerEventListener, SceneConfig, Strategy, Long? and ResultCallback?, as the typed secondary
 * constructor guarantees.
 */
package app.ads2

import ad.display.RewardListener

class AdLoadCallback(
    val adUnitId: String?,
    val listener: Any?,
    val request: Any?,
    val adSource: Any?,
    val cacheTime: Any?,
    val extra: Any?,
    val metadata: Any?,
    val showCallback: Any?,
    val loadType: Int
) : AdLoadListener {
    /**
     * Reorders the arguments for the primary constructor: adUnitId is fifth here but first there,
     * and metadata moves from last to seventh.
     */
    constructor(
        listener: BannerEventListener,
        request: SceneConfig,
        adSource: Strategy,
        cacheTime: Long?,
        adUnitId: String,
        extra: Any?,
        showCallback: ResultCallback?,
        loadType: Int,
        metadata: Any?
    ) : this(
        adUnitId,
        listener,
        request,
        adSource,
        cacheTime,
        extra,
        metadata,
        showCallback,
        loadType
    )

    override fun onAdLoaded() {
        val cachedAd = AdCacheStore.pollCachedAd((adSource as Strategy).id)
        val request = (this.request as SceneConfig)
        if (cachedAd != null) {
            val preloadOnDismiss = request.allowPreloadWhenFullscreenAdDismissed
            val showListener = (showCallback as ResultCallback?)
            val listener = (this.listener as BannerEventListener)
            val loadType = this.loadType
            val metadata = this.metadata
            val cacheTime = (this.cacheTime as Long?)
            val adUnitId = this.adUnitId
            val extra = this.extra
            // metadata, adUnitId and extra are forced non-null here, so a null in any of them
            // throws NullPointerException before the ad is shown.
            SceneAdManager.showCachedAd(
                cachedAd,
                loadType,
                metadata!!,
                cacheTime,
                adUnitId!!,
                extra!!,
                preloadOnDismiss,
                request.allowPreloadWhenAdFailedToShow,
                showListener,
                listener
            )
        } else {
            // Code -1012 reports a load that signalled success but left nothing in the cache for
            // this strategy id.
            val message =
                "The ad has been successfully loaded, but the ad is not found when it is queried from the cache.: sceneName:${request.name}"
            (this.listener as BannerEventListener).onAdFailedToShow(-1012, message)
        }
    }

    override fun onAdFailedToLoad(error: Int, message: String) {
        val request = (this.request as SceneConfig)
        val listener = (this.listener as BannerEventListener)
        // Load error -1021 becomes show error -1023 (canceled). Every other load error becomes
        // -1022, with the original code and message kept in the text.
        if (error == -1021) {
            val s =
                "The ad request is canceled when there is no cached ad available: sceneName:${request.name}"
            listener.onAdFailedToShow(-1023, s)
        } else {
            val s =
                "Failed to request ad when no cached ad is available: sceneName:${request.name}, code=${error}, message=${message}"
            listener.onAdFailedToShow(-1022, s)
        }
    }
}
