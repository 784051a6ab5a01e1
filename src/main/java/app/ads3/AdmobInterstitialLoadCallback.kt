/*
 * Handles the result of an AdMob interstitial load for AdmobInterstitialLoader. A failure is
 * reported to the loader with the request's scene and then passed on. A success reports the ad
 * source and placement, then gives the caller an InterstitialAdWrapper built from the source id,
 * the ad and the request.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.SessionAdParameter
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdmobInterstitialLoadCallback(
    val loader: AdmobInterstitialLoader,
    val callback: AdLoadListener2
) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(error: LoadAdError) {
        val errorCode = error.code
        val errorMessage: String = error.message
        this.loader.reportFailure(errorCode, errorMessage, (this.loader.holder as BaseAdRequest).scene)
        this.callback.onAdFailedToLoad(errorCode, errorMessage)
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        // Without resolved adapter info, the source id is -1 and the placement id is empty.
        val responseInfo = ad.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (responseInfo != null) {
            sourceId = responseInfo.adSourceId
        } else {
            sourceId = -1
        }

        var placement: String? = null
        if (responseInfo != null) {
            placement = responseInfo.adSourcePlacementId
        }

        val placementId: String
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        this.loader.reportSuccess(sourceId, placementId, null, (this.loader.holder as BaseAdRequest).scene)
        // The loader's holder must also be a SessionAdParameter, or this cast throws.
        val parameter = this.loader.holder as SessionAdParameter
        val wrapper = InterstitialAdWrapper(sourceId, ad, parameter)
        this.callback.onAdLoaded(wrapper)
    }
}
