/*
 * Creates, shows and destroys an AdMob banner for one ad request. showAd builds a BANNER-sized
 * AdView for the request's ad unit and makes it the only child of the container. It then wires the
 * paid-event and ad listeners and starts the load. run, which the listener calls on close,
 * destroys the view.
 */
package app.ads3

import app.ads2.AdEventLogger
import app.ads2.AdLoadListener2
import app.ads2.AdLoadListener3
import app.ads2.AdLoadRequest
import app.ads2.AdLoadTask
import app.ads2.BaseAdRequest
import app.ads2.PlatformBannerAdLoadAndShowParameter
import app.ads2.PoolItem
import app.ads2.logEvent
import app.listeners.BannerPaidEventHandler
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.concurrent.atomic.AtomicReference

class AdmobBannerLoader(holder: BaseAdRequest) : AdLoadTask(holder) {

    /**
     * Must be assigned before showAd or run; otherwise accessing it throws.
     */
    lateinit var adViewRef: AtomicReference<AdView?>

    override fun createQueue(): AdLoadRequest {
        return AdInitializerTask.INSTANCE
    }

    /**
     * Both casts throw if the caller passes other types.
     */
    override fun showAd(p: Any?, c: AdLoadListener2?) {
        val parameter = p as PlatformBannerAdLoadAndShowParameter
        val callback = c as AdLoadListener3
        val adView = AdView(parameter.context)
        val adUnit = this.holder as BaseAdRequest
        adView.setAdUnitId(adUnit.adUnitId)
        adView.setAdSize(AdSize.BANNER)
        this.adViewRef.set(adView)
        val container = parameter.adViewContainer
        container.removeAllViews()
        container.addView(adView)
        val banner = AdmobBannerAdapter(adView, adUnit as PoolItem, callback)
        adView.setOnPaidEventListener(BannerPaidEventHandler(adView, this, banner, 2))
        adView.setAdListener(AdmobBannerListener(banner, adView, this, callback))
        val request = AdRequest.Builder().build()
        adView.loadAd(request)
    }

    override fun run() {
        logEvent("AdmobBannerAdLoader", AdEventLogger(21))
        // getAndSet(null) hands the view to only one caller, so destroy runs once per view even if
        // run is called again.
        val adView = this.adViewRef.getAndSet(null)
        if (adView != null) {
            adView.destroy()
        }
    }
}
