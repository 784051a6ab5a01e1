/*
 * Wraps a loaded TopOn ATSplashAd as a full-screen open ad. createBinding hands the splash ad to
 * TopOnOpenActivity through its static pendingAd slot and starts that activity with the scene
 * name, while TopOnSplashListener routes the SDK's show, click and dismiss events back here.
 * handleDismissed finishes the hosting activity, tracks the close and notifies the callback at
 * most once, through the LoadGate in data. reset drops the splash ad and the callback, which makes
 * isReady false.
 */
package app.ads.anythink

import app.ads2.ActivityContext
import app.ads2.AdEventListener2
import app.ads2.AdExtraMarker
import app.ads2.AdRequestTemplate
import app.ads2.AdShowCallback
import app.ads2.BaseAdRequest
import app.ads2.FailureResult
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.ads2.SplashAdParameter
import app.event.LoadGate

import android.content.Intent

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import com.anythink.splashad.api.ATSplashAd

import soldavan.multiplatform.topon.TopOnOpenActivity

import java.util.concurrent.atomic.AtomicReference

class TopOnOpenAd(
    val sourceId: Int,
    var splashAd: ATSplashAd?,
    val parameter: SplashAdParameter
) : AdRequestTemplate(2) {

    /**
     * Typed Any?; bindRequest stores an AdShowCallback here, and readers cast it to
     * AdEventListener2.
     */
    val listener = AtomicReference<Any?>()

    override fun bindRequest(callback: AdShowCallback) {
        listener.set(callback)
    }

    override fun reset() {
        splashAd = null
        listener.set(null)
    }

    override fun clearState() {
        handleDismissed(null)
    }

    /**
     * info is null when called from clearState, so the firm id and placement id then fall back to
     * -1 and an empty string.
     */
    fun handleDismissed(info: ATAdInfo?) {
        if ((data as LoadGate).compareAndSet(false, true)) {
            TopOnOpenActivity.currentActivity?.get()?.finish()
            val f = info?.getNetworkFirmId() ?: -1
            val s_id = info?.getNetworkPlacementId() ?: ""
            trackAdClose(f, s_id)
            (listener.get() as AdEventListener2?)?.onAdClosed()
        }
    }

    override fun isReady(): Boolean {
        return splashAd != null
    }

    override fun getAdType(): Int = sourceId

    override fun getAdSession(): BaseAdRequest {
        return parameter
    }

    /**
     * Same rule as the native ad: a positive publisher revenue from the top ad info, otherwise the
     * base value.
     */
    override fun findRevenue(): Double? {
        val info = splashAd?.checkAdStatus()?.getATTopAdInfo()
        val revenue = info?.let { it.toAdPaidInfo(parameter) }?.revenue
        return revenue?.takeIf { it > 0 } ?: super.findRevenue()
    }

    override fun createBinding(context: ActivityContext, config: ShowConfig): AdExtraMarker {
        // Returns -1017 when no splash ad is held and -1018 when isReady is false.
        val ad = splashAd ?: return FailureResult(-1017, "TopOnOpenAd is null")

        if (!isReady()) {
            return FailureResult(-1018, "TopOnOpenAd is not ready")
        }

        ad.setAdRevenueListener(ATAdRevenueListener { trackAdRevenue(it.toAdPaidInfo(parameter)) })
        // The splash ad is handed over through this static slot; the intent carries only the scene
        // name.
        TopOnOpenActivity.pendingAd.set(ad)

        val activity = context.activity
        val intent = Intent(activity, TopOnOpenActivity::class.java).apply {
            putExtra("sceneName", config.sceneName)
        }
        activity.startActivity(intent)
        return ShowSuccess
    }
}
