/*
 * Serves as both the Vungle event listener and the AdMob interstitial for one bid. adCallback
 * stays null until onAdLoaded stores what loadCallback.onSuccess returns. Because of that, play
 * events that come before a successful load, or after a failed one, are dropped.
 */
package app.ads.vungle

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.vungle.ads.BaseAd
import com.vungle.ads.FullscreenAdListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.VungleError

/**
 * A bidding Vungle interstitial: reports the load to loadCallback, then forwards the play events to
 * the callback the load returned.
 */
class VungleAdWrapper(
    val loadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
) : FullscreenAdListener, MediationInterstitialAd {
    /**
     * Has to be assigned before showAd is called, or play throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interstitialAd: InterstitialAd
    private var adCallback: MediationInterstitialAdCallback? = null

    override fun showAd(context: Context) {
        interstitialAd.play(context)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // AdMob's returned callback is kept as the target for every later play event.
        adCallback = loadCallback.onSuccess(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        loadCallback.onFailure(VungleMediationAdapter.getAdError(adError))
    }

    override fun onAdStart(baseAd: BaseAd) {
        adCallback?.onAdOpened()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        adCallback?.reportAdImpression()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        adCallback?.onAdClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        adCallback?.reportAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        adCallback?.onAdLeftApplication()
    }

    /**
     * Vungle's error is converted with the adapter's getAdError before it is passed to AdMob as a
     * show failure.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        adCallback?.onAdFailedToShow(VungleMediationAdapter.getAdError(adError))
    }
}
