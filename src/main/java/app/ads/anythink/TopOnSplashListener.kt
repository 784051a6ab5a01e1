/*
 * Receives TopOn splash SDK callbacks for one load started by TopOnSplashLoader. On load it
 * reports success with the top ad's network firm id, placement id and eCPM, wraps the loader's
 * ATSplashAd in a TopOnOpenAd and passes it to the load callback. Later show, click and dismiss
 * events go to that ad's tracking and listener. Load failures are reported to both the loader and
 * the callback, and toAdPaidInfo maps ATAdInfo fields into AdPaidInfo for revenue tracking.
 */
package app.ads.anythink

import app.ads2.AdLoadListener2
import app.ads2.AdEventListener2
import app.ads2.BaseAdRequest
import app.ads2.AdPaidInfo
import app.ads2.EstimatedSample
import app.ads2.PrecisePrecision
import app.ads2.PublisherProvidedPrecision
import app.ads2.SplashAdParameter
import app.ads2.UnknownValue

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdEZListener
import com.anythink.splashad.api.ATSplashAdExtraInfo

import java.util.concurrent.atomic.AtomicReference

class TopOnSplashListener(
    val loader: TopOnSplashLoader,
    val loadCallback: AdLoadListener2
) : ATSplashAdEZListener() {

    /**
     * Set only in onAdLoaded and cleared on dismiss, so show and click events that arrive before
     * load or after dismiss are ignored.
     */
    val currentAd = AtomicReference<TopOnOpenAd?>()

    override fun onAdClick(info: ATAdInfo) {
        currentAd.get()?.let { ad ->
            val f = info.getNetworkFirmId()
            val id = info.getNetworkPlacementId()
            ad.trackAdClick(f, id)
            (ad.listener.get() as AdEventListener2?)?.onAdClicked()
        }
    }

    override fun onAdDismiss(info: ATAdInfo, extraInfo: ATSplashAdExtraInfo?) {
        currentAd.get()?.handleDismissed(info)
        // Cleared after handleDismissed so that a repeated dismiss finds no ad.
        currentAd.set(null)
    }

    override fun onAdShow(info: ATAdInfo) {
        currentAd.get()?.let { ad ->
            val f = info.getNetworkFirmId()
            val id = info.getNetworkPlacementId()
            ad.trackAdShow(f, id)
            (ad.listener.get() as AdEventListener2?)?.onAdShown()
        }
    }

    override fun onNoAdError(error: AdError) {
        // A non-numeric SDK error code becomes -1016.
        val errCode = error.getCode().toIntOrNull() ?: -1016
        val errMsg = error.getDesc()
        loader.reportFailure(errCode, errMsg, (loader.holder as BaseAdRequest).scene)
        loadCallback.onAdFailedToLoad(errCode, errMsg)
    }

    override fun onAdLoaded() {
        val ls = loader
        // The ad info comes from the loader's splashAd field; without it, firm id -1, an empty
        // placement id and a null eCPM are reported.
        val atAdInfo = ls.splashAd?.checkAdStatus()?.getATTopAdInfo()
        val f = atAdInfo?.getNetworkFirmId() ?: -1
        val id = atAdInfo?.getNetworkPlacementId() ?: ""
        val param = ls.holder as BaseAdRequest
        val revenue = atAdInfo?.let { it.toAdPaidInfo(param).eCPM }
        ls.reportSuccess(f, id, revenue, param.scene)

        val ad = TopOnOpenAd(
            f,
            ls.splashAd,
            param as SplashAdParameter
        )
        currentAd.set(ad)
        loadCallback.onAdLoaded(ad)
    }
}

/** The revenue of a TopOn impression, the sibling of MaxAd.buildAdInfo. */
fun ATAdInfo.toAdPaidInfo(request: BaseAdRequest): AdPaidInfo {
    // Unrecognized or null precision strings map to UnknownValue.
    val precision = when (ecpmPrecision) {
        "exact" -> PrecisePrecision.INSTANCE
        "estimated" -> EstimatedSample.ESTIMATED
        "publisher_defined" -> PublisherProvidedPrecision.INSTANCE
        else -> UnknownValue.INSTANCE
    }
    // Null publisher revenue becomes 0.0, which the revenue lookups treat as no revenue; a null
    // currency becomes USD and a null placement id an empty string.
    return AdPaidInfo(
        revenue = publisherRevenue ?: 0.0,
        eCPM = ecpm,
        currencyCode = currency ?: "USD",
        precision = precision,
        networkId = request.priority,
        adSourceId = networkFirmId,
        adSourcePlacementId = networkPlacementId.orEmpty(),
        adUnitId = request.adUnitId,
    )
}
