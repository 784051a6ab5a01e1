/*
 * Starts an AdMob interstitial load for the holder's ad unit, using a default request and the
 * scene's application context; results arrive in AdmobInterstitialLoadCallback.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.BaseAdRequest
import app.ads2.BaseCountedTask
import app.ads2.SceneContext
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdmobInterstitialLoader(holder: BaseAdRequest) : BaseCountedTask(holder) {

    override fun createQueue() : AdLoadRequest = AdInitializerTask.INSTANCE

    override fun showAd(parameter: Any?, callback: AdLoadListener2?) {
        val sceneContext = parameter as SceneContext
        // A null callback throws here, before any request is made.
        val loadCallback = AdmobInterstitialLoadCallback(this, callback!!)
        val request = AdRequest.Builder().build()
        val adUnitId = (this.holder as BaseAdRequest).adUnitId
        InterstitialAd.load(sceneContext.appContext, adUnitId, request, loadCallback)
    }
}
