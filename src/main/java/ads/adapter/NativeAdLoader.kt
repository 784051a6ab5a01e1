/*
 * Starts a native ad load for the request's ad unit on one of two networks picked by kind, using
 * the matching SDK queue from createQueue. kind 0 builds a MaxNativeAdLoader whose
 * NativeAdListener receives the results. Any other kind builds a TopOn ATNative from the
 * application context in the load parameter and issues its request.
 */
package ads.adapter

import app.ads2.AdLoadRequest
import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.AppSceneContext
import app.ads2.RewardedAdHandlerBase
import app.ads.anythink.TopOnAdapter
import app.quiz.operation.TopOnNativeAdListener

import com.anythink.nativead.api.ATNative
import com.applovin.mediation.nativeAds.MaxNativeAdLoader

/***************** AdLoader 封装 *****************/
internal class NativeAdLoader(u: BaseAdRequest, val kind: Int) : RewardedAdHandlerBase(u) {
    override fun createQueue(): AdLoadRequest = when (kind) {
        0 -> MaxSdkInitializer.INSTANCE
        else -> TopOnAdapter.instance
    }

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?): Unit = when (kind) {
        0 -> {
            val adUnit = holder as BaseAdRequest
            val nativeLoader = MaxNativeAdLoader(adUnit.adUnitId)
            nativeLoader.setNativeAdListener(
                NativeAdListener(
                    this,
                    nativeLoader,
                    loadCallback!!
                )
            )
            nativeLoader.loadAd()
        }
        else -> {
            // Only this branch reads loadParameter, which must be an AppSceneContext.
            val parameter = loadParameter as AppSceneContext
            val adUnit = holder as BaseAdRequest
            val context = parameter.appContext
            val adNative = ATNative(context, adUnit.adUnitId, null)
            adNative.setAdListener(TopOnNativeAdListener(adNative, this, loadCallback, 10))
            adNative.makeAdRequest()
        }
    }
}
