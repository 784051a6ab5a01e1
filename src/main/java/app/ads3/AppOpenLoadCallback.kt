/*
 * Receives the result of an app-open load started by AppOpenLoader, reports it to the loader and
 * then forwards it to the caller's listener. Both paths report first and notify second, and both
 * pass the scene from the loader's holder, which is cast to BaseAdRequest.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.OpenParameter
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenLoadCallback(
    private val loader: AppOpenLoader,
    val callback: AdLoadListener2
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        val errorCode = adError.code
        val errorMsg = adError.message
        val loader = this.loader
        loader.reportFailure(errorCode, errorMsg, (loader.holder as BaseAdRequest).scene)
        this.callback.onAdFailedToLoad(errorCode, errorMsg)
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        val sourceInfo = appOpenAd.responseInfo.resolveAdapterInfo()
        val isSourceInfoNull = sourceInfo == null
        // The resolved source id, or -1 when none resolves, is both reported and stored in the
        // AppOpenAdWrapper.
        val adSourceId = if (isSourceInfoNull) -1 else sourceInfo.adSourceId
        val adSourcePlacementId = if (isSourceInfoNull) "" else sourceInfo.adSourcePlacementId
        val loader = this.loader
        loader.reportSuccess(adSourceId, adSourcePlacementId, null, (loader.holder as BaseAdRequest).scene)
        // The holder is cast to OpenParameter here and to BaseAdRequest above, so it must
        // implement both or a cast throws.
        val ad = AppOpenAdWrapper(adSourceId, appOpenAd, loader.holder as OpenParameter)
        this.callback.onAdLoaded(ad)
    }
}
