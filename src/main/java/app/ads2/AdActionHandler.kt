/*
 * Forwards each Vungle full-screen event to the AdMob interstitial listener held by the wrapped
 * VungleInterstitialAdapter. It passes the adapter along with each event.
 */
package app.ads2

import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.vungle.ads.BaseAd
import com.vungle.ads.FullscreenAdListener
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter

/**
 * Vungle full-screen ad events of a VungleInterstitialAdapter (kind 17), forwarded to the adapter's
 * interstitial listener when it has one.
 */
class AdActionHandler(private val target: Any, private val kind: Int) : FullscreenAdListener {
    /**
     * target is cast again on every access, so it must be a VungleInterstitialAdapter.
     */
    private val adapter get() = target as VungleInterstitialAdapter

    /**
     * The listener is fetched per event, so one set or cleared after construction is still
     * honoured.
     */
    private val listener: MediationInterstitialListener? get() = VungleInterstitialAdapter.k(adapter)

    override fun onAdLoaded(baseAd: BaseAd) {
        listener?.onAdLoaded(adapter)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        listener?.onAdFailedToLoad(adapter, VungleMediationAdapter.getAdError(adError))
    }

    override fun onAdStart(baseAd: BaseAd) {
        listener?.onAdOpened(adapter)
    }

    /**
     * Impressions are not forwarded.
     */
    override fun onAdImpression(baseAd: BaseAd) {}

    override fun onAdEnd(baseAd: BaseAd) {
        listener?.onAdClosed(adapter)
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener?.onAdClicked(adapter)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        listener?.onAdLeftApplication(adapter)
    }

    /**
     * A play failure is only logged under the mediation adapter's tag, and the listener is not
     * called.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        Log.w(VungleMediationAdapter.TAG, VungleMediationAdapter.getAdError(adError).toString())
    }
}
