/*
 * Handles a rewarded-ad load started by RewardedLoader in the same order as the app-open callback:
 * it reports to the loader with the request's scene, then notifies the caller. On success the ad
 * is wrapped in a RewardedAdWrapper with the resolved source id, which is -1 when
 * resolveAdapterInfo finds no known source.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.SessionAdEvent
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

internal class RewardedLoadCallback(
    private val loader: RewardedLoader,
    val callback: AdLoadListener2
) : RewardedAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val errorCode = adError.code
        val errorMsg = adError.message
        val loader = this.loader
        loader.reportFailure(errorCode, errorMsg, (loader.holder as BaseAdRequest).scene)
        this.callback.onAdFailedToLoad(errorCode, errorMsg)
    }

    override fun onAdLoaded(ad: RewardedAd) {
        val sourceInfo = ad.responseInfo.resolveAdapterInfo()
        val isSourceInfoNull = sourceInfo == null
        val adSourceId = if (isSourceInfoNull) -1 else sourceInfo.adSourceId
        val adSourcePlacementId = if (isSourceInfoNull) "" else sourceInfo.adSourcePlacementId
        val loader = this.loader
        loader.reportSuccess(adSourceId, adSourcePlacementId, null, (loader.holder as BaseAdRequest).scene)
        // The holder is cast to SessionAdEvent here and to BaseAdRequest above, so it must
        // implement both.
        val wrapper = RewardedAdWrapper(adSourceId, ad, loader.holder as SessionAdEvent)
        this.callback.onAdLoaded(wrapper)
    }
}
