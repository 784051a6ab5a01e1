/*
 * Loads an app-open ad for the request's ad unit. Each showAd call builds a new MaxAppOpenAd and
 * wires it to an AdSessionController that holds this operation, the ad and the caller's callback,
 * then starts the load.
 */
package ads.adapter

import app.ads2.AdLoadRequest
import app.ads2.AdLoadListener2
import app.ads2.AdLoadOperation
import app.ads2.BaseAdRequest
import app.ads4.AdSessionController

import com.applovin.mediation.ads.MaxAppOpenAd

import java.util.concurrent.atomic.AtomicReference

/***************** Splash Ad 封装 *****************/
internal class AppOpenAdLoader(
    u: BaseAdRequest
) : AdLoadOperation(u) {

    override fun createQueue(): AdLoadRequest = MaxSdkInitializer.INSTANCE

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?): Unit = run {
        val splashAd = MaxAppOpenAd((holder as BaseAdRequest).adUnitId)
        val listener = AdSessionController()
        listener.items = this
        listener.pending = splashAd
        listener.menus = loadCallback
        listener.host = AtomicReference<Any?>()
        // The listener is set before loadAd so the controller receives this load's result.
        splashAd.setListener(listener)
        splashAd.loadAd()
    }
}
