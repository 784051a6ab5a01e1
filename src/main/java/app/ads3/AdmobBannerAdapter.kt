/*
 * Wraps an AdMob banner view together with its pool item and event listener. AdmobBannerListener
 * stores the loaded source id in responseIndex, and getAdType returns it. Both clearState and the
 * listener's close path go through handleAdClosed, which is gated by the LoadGate held in data.
 */
package app.ads3

import app.ads2.AdEventListener
import app.ads2.AdEventLogger
import app.ads2.BaseAdRequest
import app.ads2.BannerAdBase
import app.ads2.PoolItem
import app.ads2.logEvent
import app.event.LoadGate
import com.google.android.gms.ads.AdView

internal class AdmobBannerAdapter(
    val adView: AdView,
    val adParameter: PoolItem,
    val listener: AdEventListener
) : BannerAdBase(2) {
    companion object {
        const val serialVersion = 0
    }

    /**
     * Stays -1 until a load succeeds.
     */
    var responseIndex = -1

    override fun getAdType(): Int = responseIndex

    override fun getAdSession(): BaseAdRequest = adParameter

    override fun clearState() = this.handleAdClosed()

    fun handleAdClosed() {
        // Returns when compareAndSet(false, true) fails, so a close call made after the gate is
        // set reports nothing.
        if (!(data as LoadGate).compareAndSet(false, true)) {
            return
        }

        logEvent("AdmobBannerAdLoader", AdEventLogger(22))
        this.listener.onAdClosed()
        val adSource = this.adView.responseInfo.resolveAdapterInfo()
        val sourceId: Int
        if (adSource != null) {
            sourceId = adSource.adSourceId
        } else {
            sourceId = -1
        }

        val placement: String? = if (adSource != null) adSource.adSourcePlacementId else null
        val placementId: String
        if (placement != null) {
            placementId = placement
        } else {
            placementId = ""
        }

        this.trackAdClose(sourceId, placementId)
    }
}
