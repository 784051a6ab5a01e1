/*
 * Forwards the show events of a cached ad to a delegate and adds side effects. On show, it marks
 * the given AdLimitShowInfo row as shown. On close or on a failed show, it can request a fresh ad
 * for token and then clears the ad's state, reporting any error. The flags destroyOnDismiss and
 * destroyOnFailure decide whether the re-request happens, and mode 2 adds a default reward on
 * close.
 */
package app.ads2

public class AdShowCallback(
    private val mode: Int,
    private val ad: CacheAd,
    private val listener: ResultCallback?,
    private val delegate: BannerEventListener,
    private val destroyOnDismiss: Boolean,
    private val token: Any,
    private val limitRowId: Long?,
    private val destroyOnFailure: Boolean,
) : AdEventListener2 {
    override fun onAdShown(): Unit {
        // This runs only when a limit row id was given. It sets shown to 1 on that row through the
        // raw driver, then tells listeners on the AdLimitShowInfo table to re-query, all before
        // the delegate hears of the show.
        if (limitRowId != null) {
            val adTrackerRepository = getPlatform().database().adLimitShowInfoQueries
            val adLimitShowInfoAdapter = adTrackerRepository.driver
            adLimitShowInfoAdapter.execute(
                953332757,
                "UPDATE AdLimitShowInfo SET shown = ? WHERE _id = ?", 2,
            ) {
                bindLong(0, 1L)
                bindLong(1, limitRowId)
            }
            adTrackerRepository.queryAll { emit -> emit("AdLimitShowInfo") }
        }
        delegate.onAdShown()
    }

    override fun onAdClosed(): Unit {
        // In mode 2, unless the ad is a BaseRequestHandler, the listener receives
        // RewardItem.UNKNOWN on close. A null listener is skipped.
        if (mode == 2 && ad.ad !is BaseRequestHandler) {
            listener?.onResult(RewardItem.UNKNOWN)
        }
        delegate.onAdClosed()
        if (destroyOnDismiss) {
            SceneAdManager.requestAd(token, null)
        }
        // Cleanup comes after the delegate and the re-request. A failure throws in debug builds.
        // Otherwise it is reported as DestroyAdOnDismiss with the message, or with the stack trace
        // when the message is null.
        val result = runCatching {
            ad.ad.clearState()
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            if (getPlatform().isDebug) {
                throw IllegalStateException(exception.toString())
            }
            AttributionNetworkAnalyzer("DestroyAdOnDismiss", exception.message ?: exception.stackTraceToString(), 2).report()
        }
    }

    override fun onAdFailedToShow(code: Int, message: String): Unit {
        delegate.onAdFailedToShow(code, message)
        if (destroyOnFailure) {
            SceneAdManager.requestAd(token, null)
        }
        // This is the same cleanup as in onAdClosed, reported under DestroyAdOnFailedToShow.
        val result = runCatching {
            ad.ad.clearState()
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            if (getPlatform().isDebug) {
                throw IllegalStateException(exception.toString())
            }
            AttributionNetworkAnalyzer("DestroyAdOnFailedToShow", exception.message ?: exception.stackTraceToString(), 2).report()
        }
    }

    override fun onAdClicked(): Unit {
        delegate.onAdClicked()
    }
}
