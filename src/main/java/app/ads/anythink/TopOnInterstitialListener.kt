/*
 * Turns TopOn interstitial callbacks into loader reports and ad-listener calls. A successful load
 * builds a TopOnInterstitialAdapter and stores it in showListener. Only then does it hand the
 * adapter to loadCallback. Later click, show, close and video-error events look that adapter up
 * again. They track the event on it and forward it to the AdEventListener2 held in its
 * callbackRef. The four lateinit fields have to be assigned before TopOn fires any callback.
 */
package app.ads.anythink

import app.ads.interstitial.AdxInterstitialLoader
import app.ads2.AdEventListener2
import app.ads2.AdLoadListener2
import app.ads2.SessionAdParameter
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import java.util.concurrent.atomic.AtomicReference

/**
 * Routes TopOn interstitial callbacks to the loader reports and the load callback. showListener
 * holds the adapter built on load; events before a load find none and are ignored.
 */
class TopOnInterstitialListener : ATInterstitialListener {
    /**
     * Reading any of these before assignment throws UninitializedPropertyAccessException, so the
     * owner must set all four before loading starts.
     */
    lateinit var ad: ATInterstitial
    lateinit var loader: AdxInterstitialLoader
    lateinit var loadCallback: AdLoadListener2
    lateinit var showListener: AtomicReference<Any?>

    /**
     * Read fresh on every event, so each event sees the adapter from the latest successful load,
     * or null before one.
     */
    private val adapter: TopOnInterstitialAdapter? get() = showListener.get() as TopOnInterstitialAdapter?

    override fun onInterstitialAdLoaded() {
        // checkAdStatus or its top ad info may be null, which leaves every derived value below at
        // its fallback.
        val info = ad.checkAdStatus()?.getATTopAdInfo()
        // With no top ad info, the firm id is -1 and the placement id is empty.
        val firmId = info?.networkFirmId ?: -1
        loader.reportSuccess(firmId, info?.networkPlacementId.orEmpty(), info?.toAdPaidInfo(loader.parameter)?.eCPM, loader.parameter.scene)
        // Stored before onAdLoaded so that show events fired right after the callback already find
        // the adapter.
        val adapter = TopOnInterstitialAdapter(firmId, ad, loader.parameter as SessionAdParameter)
        showListener.set(adapter)
        loadCallback.onAdLoaded(adapter)
    }

    /**
     * The loader report comes first, then loadCallback, both with the same parsed code and TopOn's
     * description; for example, code "2001" reaches both as 2001.
     */
    override fun onInterstitialAdLoadFail(adError: AdError) {
        // An error code that cannot be parsed becomes -1016.
        val code = adError.code.toIntOrNull() ?: -1016
        loader.reportFailure(code, adError.desc, loader.parameter.scene)
        loadCallback.onAdFailedToLoad(code, adError.desc)
    }

    /**
     * Clicks and shows are tracked on the adapter before the listener hears of them, and both are
     * dropped until a load has succeeded.
     */
    override fun onInterstitialAdClicked(adInfo: ATAdInfo) {
        val adapter = adapter ?: return
        adapter.trackAdClick(adInfo.networkFirmId, adInfo.networkPlacementId.orEmpty())
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdClicked()
    }

    override fun onInterstitialAdShow(adInfo: ATAdInfo) {
        val adapter = adapter ?: return
        adapter.trackAdShow(adInfo.networkFirmId, adInfo.networkPlacementId.orEmpty())
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdShown()
    }

    /**
     * A close only hands the ad info to the adapter's revenue report; no close call is made to the
     * listener here.
     */
    override fun onInterstitialAdClose(adInfo: ATAdInfo) {
        adapter?.notifyRevenue(adInfo)
    }

    /**
     * Video start and end have no effect.
     */
    override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) {}

    override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo) {}

    /**
     * A video error counts as a failed show, and its code is parsed with the same -1016 fallback
     * as load errors.
     */
    override fun onInterstitialAdVideoError(adError: AdError) {
        val adapter = adapter ?: return
        val code = adError.code.toIntOrNull() ?: -1016
        adapter.trackAdShowFailed(code, -1, adError.desc, "")
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdFailedToShow(code, adError.desc)
    }
}
