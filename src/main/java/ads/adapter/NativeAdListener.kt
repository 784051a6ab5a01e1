/*
 * Receives MAX native ad events for one NativeAdLoader load. A successful load reports the network
 * id, placement id, revenue and scene to the owner. It then wraps the ad and its MaxNativeAdLoader
 * in a NativeAdWrapper, keeps that wrapper for click handling and hands it to the callback. A
 * failed load is reported to the owner and then to the callback.
 */
package ads.adapter

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.logEvent

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView

import soldavan.multiplatform.NativeParameter

import java.util.concurrent.atomic.AtomicReference

internal class NativeAdListener(
    val owner: NativeAdLoader,
    val loader: MaxNativeAdLoader,
    val callback: AdLoadListener2
) : MaxNativeAdListener() {
    /**
     * Empty until a load succeeds, so any click that arrives before then is dropped.
     */
    val wrapperRef = AtomicReference<NativeAdWrapper?>(null)

    override fun onNativeAdLoaded(view: MaxNativeAdView?, maxAd: MaxAd) {
        val info = maxAd.toNetworkInfo()
        val parsedFirmId = info?.adSourceId ?: -1
        val parsedPlacementId = info?.adSourcePlacementId ?: ""
        owner.reportSuccess(
            code = parsedFirmId,
            adSourcePlacementId = parsedPlacementId,
            price = maxAd.buildAdInfo(owner.holder as BaseAdRequest).revenue,
            version = (owner.holder as BaseAdRequest).scene
        )
        // owner.holder must also be a NativeParameter; otherwise this cast throws after the
        // success has already been reported.
        val wrapper = NativeAdWrapper(
            kind4 = parsedFirmId,
            nativeLoader = loader,
            maxAd = maxAd,
            parameter = owner.holder as NativeParameter
        )
        wrapperRef.set(wrapper)
        callback.onAdLoaded(wrapper)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        val code = error.code
        val message = error.message!!
        owner.reportFailure(code = code, message = message, version = (owner.holder as BaseAdRequest).scene)
        callback.onAdFailedToLoad(code, message)
    }

    override fun onNativeAdClicked(maxAd: MaxAd) {
        val wrapper = wrapperRef.get() ?: return
        val networkInfo = maxAd.toNetworkInfo()
        logEvent("SoldavanMaxNativeAd", AdLogMessage(maxAd, networkInfo, 5))
        // The click goes to whatever listener was last set on the wrapper. No one is notified if
        // no listener was set or if reset has cleared it.
        wrapper.listenerRef.get()?.onAdClicked()
        wrapper.trackAdClick(
            adType = networkInfo?.adSourceId ?: -1,
            networkName = networkInfo?.adSourcePlacementId ?: ""
        )
    }
}
