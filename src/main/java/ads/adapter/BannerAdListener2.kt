/*
 * Forwards MAX banner view events for one BannerAdLoader load. A load success or failure is
 * reported to the loader with the request's scene and then passed to the caller's AdLoadListener3.
 * Clicks and display failures go to the BannerAdWrapper's own listener and its tracking. Network
 * info is read from the MaxAd on each event, and -1 and an empty string are used when it is
 * missing.
 */
package ads.adapter

import app.ads2.AdLoadListener3
import app.ads2.BaseAdRequest
import app.ads2.logEvent
import app.logs.LogMessage

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView

internal class BannerAdListener2(
    val loader: BannerAdLoader,
    val wrapper: BannerAdWrapper,
    val callback: AdLoadListener3,
    view: MaxAdView
) : MaxAdViewAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        val info = maxAd.toNetworkInfo()
        val parsedFirmId = info?.adSourceId ?: -1
        val parsedPlacementId = info?.adSourcePlacementId ?: ""
        loader.reportSuccess(
            code = parsedFirmId,
            adSourcePlacementId = parsedPlacementId,
            price = maxAd.buildAdInfo(loader.holder as BaseAdRequest).revenue,
            version = (loader.holder as BaseAdRequest).scene
        )
        // The id is stored before the callback runs, so the caller already sees the loaded
        // network's id from the wrapper's getAdType rather than -1.
        wrapper.firmId = parsedFirmId
        callback.onAdLoaded(wrapper)
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
    }

    override fun onAdHidden(maxAd: MaxAd) {
    }

    override fun onAdClicked(maxAd: MaxAd) {
        val networkInfo = maxAd.toNetworkInfo()
        // The click is logged and sent to the wrapper's listener before it is tracked with the
        // same network id and placement.
        logEvent("MaxBannerAdLoader", AdLogMessage(maxAd, networkInfo, 0))
        wrapper.listener.onAdClicked()
        wrapper.trackAdClick(
            adType = networkInfo?.adSourceId ?: -1,
            networkName = networkInfo?.adSourcePlacementId ?: ""
        )
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        logEvent("MaxBannerAdLoader", LogMessage(9, adUnitId, error))
        val code = error.code
        val message = error.message!!
        // The loader is told of the failure first, and then the caller gets the same code and
        // message.
        loader.reportFailure(code = code, message = message, version = (loader.holder as BaseAdRequest).scene)
        callback.onAdFailedToLoad(code, message)
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val networkInfo = ad.toNetworkInfo()
        val code = error.code
        val message = error.message!!
        val parsedFirmId = networkInfo?.adSourceId ?: -1
        val parsedPlacementId = networkInfo?.adSourcePlacementId ?: ""
        wrapper.trackAdShowFailed(
            errorCode = code,
            adType = parsedFirmId,
            message = message,
            networkName = parsedPlacementId
        )
        // A display failure reaches the wrapper's listener through onAdFailedToLoad2, not through
        // the load callback held by this class.
        wrapper.listener.onAdFailedToLoad2(code, message)
    }

    override fun onAdExpanded(maxAd: MaxAd) {
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
    }
}
