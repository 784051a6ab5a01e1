/*
 * Loads a native ad with an AdLoader whose native-ad callback and event listener both receive this
 * loader and the caller's listener. Load results and later clicks or impressions therefore flow
 * back through this loader.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.AppSceneContext
import app.ads2.BaseAdRequest
import app.ads2.RewardedAdHandlerBase
import app.callbacks.NativeAdLoadedCallback
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import java.util.concurrent.atomic.AtomicReference

internal class NativeAdLoader(loadParameter: BaseAdRequest) : RewardedAdHandlerBase(loadParameter) {
    /**
     * Holds the loaded ad that NativeAdListener reads on clicks and impressions; being lateinit,
     * it must be assigned before those events read it.
     */
    lateinit var adRef: AtomicReference<Any?>

    override fun createQueue(): AdLoadRequest = AdInitializerTask.INSTANCE

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?) {
        // Requires an AppSceneContext parameter and a non-null listener; each call builds a new
        // AdLoader with default NativeAdOptions and a default AdRequest.
        val param = loadParameter as AppSceneContext
        val adUnitId = (holder as BaseAdRequest).adUnitId
        val loader = AdLoader.Builder(param.appContext, adUnitId).forNativeAd(
            NativeAdLoadedCallback(3, this, loadCallback!!)
        ).withAdListener(
            NativeAdListener(this, loadCallback!!)
        ).withNativeAdOptions(
            NativeAdOptions.Builder().build()
        ).build()
        loader.loadAd(AdRequest.Builder().build())
    }
}
