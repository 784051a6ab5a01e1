/*
 * Forwards native ad impressions and clicks from the SDK to the TopOnNativeAd it wraps. Each of
 * these two events passes the network firm id and placement id from ATAdInfo to the ad's tracking
 * method, then notifies the listener from nativeAd.listener.get() if that returns non-null. The
 * video and deeplink callbacks do nothing.
 */
package app.ads.anythink

import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventExListener

class AnythinkNativeAdEventListener (
    private val nativeAd: TopOnNativeAd
) : ATNativeEventExListener{

    override fun onAdImpressed(view: ATNativeAdView, info: ATAdInfo) {
        val adNetType = info.networkFirmId
        val adId = info.networkPlacementId
        nativeAd.trackAdShow(adNetType,adId)
        // Tracking runs first, so the event is recorded even when no listener is set.
        nativeAd.listener.get()?.onAdImpression()
    }

    override fun onAdVideoStart(view: ATNativeAdView) {}

    override fun onAdVideoEnd(view: ATNativeAdView) {}

    override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) {}

    override fun onAdClicked(
        view: ATNativeAdView,
        info: ATAdInfo
    ) {
        val adNetType = info.networkFirmId
        val adId = info.networkPlacementId
        nativeAd.trackAdClick(adNetType, adId)
        nativeAd.listener.get()?.onAdClicked()
    }

    override fun onDeeplinkCallback(view: ATNativeAdView, info: ATAdInfo, success: Boolean) {}
}
