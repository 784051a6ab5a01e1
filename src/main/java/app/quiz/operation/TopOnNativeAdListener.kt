package app.quiz.operation

import app.adloader.AdLoader2
import app.ads.anythink.TopOnNativeAd
import app.ads.anythink.toAdPaidInfo
import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener

/**
 * Load listener of a TopOn native request: reports the result on the loader and hands a
 * TopOnNativeAd over the ATNative to the load callback. kind is 10, the native load role.
 */
class TopOnNativeAdListener(
    val atNative: ATNative,
    val loader: AdLoader2,
    val loadCallback: AdLoadListener2?,
    val kind: Int
) : ATNativeNetworkListener {

    override fun onNativeAdLoaded() {
        // With no top ad info, the firm id is -1 and the placement id is empty.
        val topAd = atNative.checkAdStatus().atTopAdInfo
        val firmId = topAd?.networkFirmId ?: -1
        val request = loader.holder as BaseAdRequest
        loader.reportSuccess(firmId, topAd?.networkPlacementId ?: "", topAd?.toAdPaidInfo(request)?.eCPM, request.scene)
        loadCallback?.onAdLoaded(TopOnNativeAd(firmId, atNative, request))
    }

    override fun onNativeAdLoadFail(error: AdError) {
        // An error code that cannot be parsed becomes -1016.
        val code = error.code.toIntOrNull() ?: -1016
        loader.reportFailure(code, error.desc, (loader.holder as BaseAdRequest).scene)
        loadCallback?.onAdFailedToLoad(code, error.desc)
    }
}
