package ads.adapter

import app.ads2.AdLoadRequest
import app.ads2.AdLoadListener2
import app.ads2.AdLoadOperation
import app.ads2.BaseAdRequest
import app.ads4.AppOpenAdListener

import com.applovin.mediation.ads.MaxAppOpenAd

import java.util.concurrent.atomic.AtomicReference

/***************** Splash Ad 封装 *****************/
internal class AppOpenAdLoader(
    u: BaseAdRequest
) : AdLoadOperation(u) {

    override fun initializer(): AdLoadRequest = MaxSdkInitializer.instance

    /**
     * The listener is fully wired, including a fresh empty ad reference, before it is set and
     * before loadAd; loadParameter is not used.
     */
    override fun load(loadParameter: Any, loadCallback: AdLoadListener2): Unit = run {
        val splashAd = MaxAppOpenAd(adLoader.adUnitId)
        val listener = AppOpenAdListener()
        listener.loader = this
        listener.appOpenAd = splashAd
        listener.callback = loadCallback
        listener.adRef = AtomicReference()
        splashAd.setListener(listener)
        splashAd.loadAd()
    }
}
