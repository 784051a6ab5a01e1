/*
 * Bridges Google Mobile Ads native-ad events to one of two receivers chosen by the constructor.
 * One is the app's NativeAdLoader with an AdLoadListener2; the other is a mediation
 * AbstractAdViewAdapter with its MediationNativeListener. Each event override branches on kind,
 * and target and listener are stored as Any and cast at each use, so they must match the
 * constructor that set kind. In loader mode, clicks and impressions look up the current ad through
 * adRef, log, notify the ad's event listener and record tracking with the resolved source. In
 * adapter mode, events pass straight through with the adapter as the first argument.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.AdEventListener
import app.ads2.logEvent

import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.zzf
import com.google.android.gms.ads.formats.zzg
import com.google.android.gms.ads.formats.zzi
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.internal.ads.zzbge

internal class NativeAdListener : AdListener, zzi, zzg, zzf {
    // 0: listener for our own native ad loader, 1: listener for the mediation adapter
    private val kind: Int
    /**
     * target is the NativeAdLoader or AbstractAdViewAdapter, and listener is the AdLoadListener2
     * or MediationNativeListener, paired exactly as each constructor sets them.
     */
    private val target: Any
    private val listener: Any

    constructor(adLoader: NativeAdLoader, callback: AdLoadListener2) : super() {
        this.kind = 0
        this.target = adLoader
        this.listener = callback
    }

    constructor(adapter: AbstractAdViewAdapter, callback: MediationNativeListener) : super() {
        this.kind = 1
        this.target = adapter
        this.listener = callback
    }

    private fun doNothing() = Unit

    override fun onAdClicked() {
        when (this.kind) {
            0 -> {
                val loader = target as NativeAdLoader
                // adRef.get() may return null, and then nothing is logged, notified or tracked;
                // any kind other than 0 takes the adapter branch.
                val nativeAd = loader.adRef.get() as AdmobNativeAdAdapter?
                if (nativeAd != null) {
                    // Logs distribution value 16 for clicks, where impressions use 13. It then
                    // notifies the ad's event listener if it still holds one and tracks the click
                    // with the resolved source, or -1 and an empty placement.
                    logEvent("AdmobNativeAd") { trackAdDistribution(16) }
                    val callback = nativeAd.callbackRef.get() as AdEventListener?
                    if (callback != null) {
                        callback.onAdClicked()
                    }
                    // nativeAd may be null here; resolveAdapterInfo accepts a null ResponseInfo
                    // and returns null, which gives the -1 fallback.
                    val adUnit = nativeAd.nativeAd?.responseInfo
                    val sourceInfo = adUnit.resolveAdapterInfo()
                    nativeAd.trackAdClick(
                        sourceInfo?.adSourceId ?: -1,
                        sourceInfo?.adSourcePlacementId ?: ""
                    )
                }
            }
            else -> (this.listener as MediationNativeListener).onAdClicked(this.target as AbstractAdViewAdapter)
        }
    }

    /**
     * Only adapter mode forwards close and open events; loader mode defers to AdListener's
     * default.
     */
    override fun onAdClosed() {
        when (this.kind) {
            1 -> (this.listener as MediationNativeListener).onAdClosed(this.target as AbstractAdViewAdapter)
            else -> super.onAdClosed()
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        when (this.kind) {
            0 -> {
                // Loader mode reports the failure with the request's scene before telling the
                // caller, in the same order as the app-open and rewarded callbacks.
                val errorCode = adError.code
                val errorMsg = adError.message
                val loader = this.target as NativeAdLoader
                val holder = loader.holder
                loader.reportFailure(errorCode, errorMsg, (holder as app.ads2.BaseAdRequest).scene)
                (this.listener as AdLoadListener2).onAdFailedToLoad(errorCode, errorMsg)
            }
            else -> (this.listener as MediationNativeListener).onAdFailedToLoad(this.target as AbstractAdViewAdapter, adError)
        }
    }

    override fun onAdImpression() {
        when (this.kind) {
            0 -> {
                val loader = target as NativeAdLoader
                val nativeAd = loader.adRef.get() as AdmobNativeAdAdapter?
                if (nativeAd != null) {
                    // Same flow as onAdClicked, but with value 13 and trackAdShow.
                    logEvent("AdmobNativeAd") { trackAdDistribution(13) }
                    val callback = nativeAd.callbackRef.get() as AdEventListener?
                    if (callback != null) {
                        callback.onAdImpression()
                    }
                    val adUnit = nativeAd.nativeAd?.responseInfo
                    val sourceInfo = adUnit.resolveAdapterInfo()
                    nativeAd.trackAdShow(
                        sourceInfo?.adSourceId ?: -1,
                        sourceInfo?.adSourcePlacementId ?: ""
                    )
                }
            }
            else -> (this.listener as MediationNativeListener).onAdImpression(this.target as AbstractAdViewAdapter)
        }
    }

    /**
     * Adapter mode ignores this event because its loaded ad reaches the mediation listener from
     * zza, wrapped in a mapper.
     */
    override fun onAdLoaded() {
        when (this.kind) {
            1 -> this.doNothing()
            else -> super.onAdLoaded()
        }
    }

    override fun onAdOpened() {
        when (this.kind) {
            1 -> (this.listener as MediationNativeListener).onAdOpened(this.target as AbstractAdViewAdapter)
            else -> super.onAdOpened()
        }
    }

    /**
     * Copies each asset of the loaded ad into a fresh UnifiedNativeAdMapper, marks the mapper as
     * overriding impression recording and click handling, and hands it to the mediation listener.
     * The casts require adapter mode, since a loader-mode instance holds other types.
     */
    override fun zza(ad: UnifiedNativeAd) {
        val mapper: UnifiedNativeAdMapper = com.google.ads.mediation.a_2()
        mapper.setHeadline(ad.zzh())
        mapper.setImages(ad.zzk())
        mapper.setBody(ad.zzf())
        mapper.setIcon(ad.zzb())
        mapper.setCallToAction(ad.zzg())
        mapper.setAdvertiser(ad.zze())
        mapper.setStarRating(ad.zzc())
        mapper.setStore(ad.zzj())
        mapper.setPrice(ad.zzi())
        mapper.zzd(ad.zzd())
        mapper.setOverrideImpressionRecording(true)
        mapper.setOverrideClickHandling(true)
        mapper.zze(ad.zza())
        (this.listener as MediationNativeListener).onAdLoaded(this.target as AbstractAdViewAdapter, mapper)
    }

    /**
     * Like zzc, this only forwards to the mediation listener with the adapter prepended, so it
     * also needs adapter mode.
     */
    override fun zzb(ad: zzbge?, value: String?) {
        (this.listener as MediationNativeListener).zze(this.target as AbstractAdViewAdapter, ad, value)
    }

    override fun zzc(ad: zzbge?) {
        (this.listener as MediationNativeListener).zzd(this.target as AbstractAdViewAdapter, ad)
    }
}
