package app.callbacks

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.SceneAdEvent
import app.ads3.AdmobNativeAdAdapter
import app.ads3.NativeAdLoader
import app.ads3.resolveAdapterInfo
import com.google.android.gms.ads.nativead.NativeAd

/**
 * AdMob native load success, as AppOpenLoadCallback does for open ads: the loader reports the ad source,
 * the ad is wrapped, kept in the loader's adRef for clicks and impressions, and handed to the caller.
 */
internal class NativeAdLoadedCallback(
    private val kind: Int,
    private val loader: NativeAdLoader,
    private val callback: AdLoadListener2
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val sourceInfo = nativeAd.responseInfo.resolveAdapterInfo()
        val adSourceId = sourceInfo?.adSourceId ?: -1
        val adSourcePlacementId = sourceInfo?.adSourcePlacementId ?: ""
        loader.reportSuccess(adSourceId, adSourcePlacementId, null, (loader.holder as BaseAdRequest).scene)
        val ad = AdmobNativeAdAdapter(adSourceId, nativeAd, loader.holder as SceneAdEvent)
        loader.adRef.set(ad)
        callback.onAdLoaded(ad)
    }
}
