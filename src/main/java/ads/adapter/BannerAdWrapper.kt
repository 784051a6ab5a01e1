/*
 * Wraps one loaded banner for the rest of the ad code, carrying its request, its event listener
 * and the network id set on load. Closing passes through a one-time gate stored in data that both
 * close methods share. As a result, clearState, view detachment and other callers together produce
 * one onAdClosed and one close track. kind3 only picks which close method clearState calls.
 */
package ads.adapter

import app.ads2.AdEventListener
import app.ads2.BaseAdRequest
import app.ads2.BannerAdBase
import app.ads2.PoolItem

import com.anythink.core.api.ATAdInfo
import com.applovin.mediation.MaxAd

import app.event.LoadGate

/***************** Banner Ad 封装 *****************/
internal class BannerAdWrapper(
    val parameter: PoolItem,
    val listener: AdEventListener,
    val kind3: Int
) : BannerAdBase(2) {
    /**
     * Stays -1 until a load callback sets it, as BannerAdListener2 does when a MAX load succeeds.
     */
    var firmId = -1

    fun onAdClosedMax(ad: MaxAd? = null) {
        // Only the first close is reported
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }
        val info = (null as MaxAd?).toNetworkInfo()
        listener.onAdClosed()
        trackAdClose(
            adType = info?.adSourceId ?: -1,
            networkName = info?.adSourcePlacementId ?: ""
        )
    }

    fun onAdClosedTopOn(ad: ATAdInfo? = null) {
        // Only the first close is reported
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }
        listener.onAdClosed()
        // The TopOn close takes its firm id and placement from the ATAdInfo passed in. clearState
        // passes null, so it tracks -1 and an empty string.
        trackAdClose(
            adType = ad?.getNetworkFirmId() ?: -1,
            networkName = ad?.getNetworkPlacementId() ?: ""
        )
    }

    override fun getAdType(): Int = when (kind3) {
        0 -> firmId
        else -> firmId
    }

    override fun getAdSession(): BaseAdRequest = when (kind3) {
        0 -> parameter
        else -> parameter
    }

    override fun clearState(): Unit = when (kind3) {
        0 -> onAdClosedMax(null)
        else -> onAdClosedTopOn(null)
    }
}
