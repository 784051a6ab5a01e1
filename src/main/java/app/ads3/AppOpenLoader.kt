/*
 * Starts app-open ad loads through AppOpenAd.load, using the holder's ad unit and a default
 * AdRequest; createQueue returns AdInitializerTask's shared instance.
 */
package app.ads3

import app.ads2.AdLoadListener2
import app.ads2.AdLoadOperation
import app.ads2.AdLoadRequest
import app.ads2.BaseAdRequest
import app.ads2.SceneContext2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenLoader(loadParameter: BaseAdRequest) : AdLoadOperation(loadParameter) {

    override fun createQueue(): AdLoadRequest = AdInitializerTask.INSTANCE

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?) {
        // The parameter must be a SceneContext2 and the listener non-null, otherwise the cast or
        // !! throws before any load starts.
        val param = loadParameter as SceneContext2
        val appOpenCallback = AppOpenLoadCallback(this, loadCallback!!)
        val adRequest = AdRequest.Builder().build()
        val adUnitId = (holder as BaseAdRequest).adUnitId
        val context = param.appContext
        AppOpenAd.load(
            context,
            adUnitId,
            adRequest,
            appOpenCallback
        )
    }
}
