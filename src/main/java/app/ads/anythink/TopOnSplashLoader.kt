/*
 * Starts a TopOn splash load for the request's ad unit, with a TopOnSplashListener bound to this
 * loader and a five-minute timeout, and keeps the ATSplashAd so the listener can read its status
 * once loaded.
 */
package app.ads.anythink

import app.ads2.AdLoadListener2
import app.ads2.AdLoadOperation
import app.ads2.AdLoadRequest
import app.ads2.BaseAdRequest
import app.ads2.SceneContext2

import com.anythink.splashad.api.ATSplashAd

import java.util.concurrent.TimeUnit

class TopOnSplashLoader(
    request: BaseAdRequest
) : AdLoadOperation(request) {

    var splashAd: ATSplashAd? = null

    override fun createQueue(): AdLoadRequest {
        return TopOnAdapter.instance
    }

    /**
     * context must be a SceneContext2 and callback must be non-null; the cast or the !! throws
     * otherwise.
     */
    override fun showAd(context: Any?, callback: AdLoadListener2?) {
        val adCtx = context as SceneContext2
        val unitId = (holder as BaseAdRequest).adUnitId

        val listener = TopOnSplashListener(this, callback!!)
        // Five minutes is 300000 ms, which fits in an Int.
        val timeout = TimeUnit.MINUTES.toMillis(5L).toInt()

        val splashAd = ATSplashAd(adCtx.appContext, unitId, listener, timeout
        ).apply { loadAd() }

        this.splashAd = splashAd
    }
}
