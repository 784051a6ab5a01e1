package app.ads.anythink

import app.ads2.ActivityScene
import app.ads2.AdEventListener2
import app.ads2.AdExtraMarker
import app.ads2.AdShowCallback
import app.ads2.BaseAdRequest
import app.ads2.BaseRequestHandler
import app.ads2.FailureResult
import app.ads2.ResultCallback
import app.ads2.ShowConfig
import app.ads2.ShowSuccess
import app.chat.MultiCallback
import app.event.LoadGate

import com.anythink.core.api.ATAdInfo
import com.anythink.rewardvideo.api.ATRewardVideoAd

import java.util.concurrent.atomic.AtomicReference

/**
 * Wraps one loaded TopOn rewarded video, like MaxRewardedAdapter does for MAX. During a show,
 * callbackRef holds the reward callback and adListener the show callback; AdCallbackRouter reads
 * both. A null rewardVideoAd means not loaded or reset.
 */
class AnythinkRewardedAdapter(
    val formatId: Int,
    var rewardVideoAd: ATRewardVideoAd?,
    val adSource: BaseAdRequest
) : BaseRequestHandler(2) {
    val callbackRef = AtomicReference<ResultCallback?>()
    val adListener = AtomicReference<AdEventListener2?>()

    override fun bindRequest(renderer: AdShowCallback) {
        adListener.set(renderer)
    }

    override fun getAdType(): Int = formatId

    override fun isReady(): Boolean = rewardVideoAd != null

    override fun getAdSession(): BaseAdRequest = adSource

    override fun load(show: ActivityScene, config: ShowConfig, extraInput: ResultCallback): AdExtraMarker {
        val ad = rewardVideoAd ?: return FailureResult(-1017, "TopOnRewardedAd is null")
        // The revenue listener and the reward callback are set before show so this show's events
        // reach them.
        ad.setAdRevenueListener(MultiCallback(this, 26))
        callbackRef.set(extraInput)
        ad.show(show.activity)
        return ShowSuccess
    }

    override fun reset() {
        rewardVideoAd = null
        callbackRef.set(null)
        adListener.set(null)
    }

    /** The top ad's revenue wins only when above zero. */
    override fun findRevenue(): Double? =
        rewardVideoAd?.checkAdStatus()?.atTopAdInfo?.toAdPaidInfo(adSource)?.revenue?.takeIf { it > 0.0 }
            ?: super.findRevenue()

    override fun clearState() {
        handleAdClosed(null)
    }

    /** Reports the close once; without ad info the network is -1 with an empty placement. */
    fun handleAdClosed(info: ATAdInfo?) {
        if (!(data as LoadGate).compareAndSet(false, true)) return
        trackAdClose(info?.networkFirmId ?: -1, info?.networkPlacementId ?: "")
        adListener.get()?.onAdClosed()
    }
}
