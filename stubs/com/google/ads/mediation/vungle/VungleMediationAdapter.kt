// Stand-in for the AdMob Vungle mediation adapter (com.google.ads.mediation:vungle): its log tag, the
// mapping of a Vungle error to an AdMob AdError, and the rewarded ad state with the adapter's
// synthetic accessors (a..f) that the app's copies of adapter code call.
package com.google.ads.mediation.vungle

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

/**
 * The load callback, config and user id come in through this constructor; the real adapter takes
 * them from its rewarded load request instead.
 */
class VungleMediationAdapter(
    private val mediationAdLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>? = null,
    private val adConfig: AdConfig? = null,
    private val userId: String? = null,
) : RewardedAdListener, MediationRewardedAd {
    private val vungleFactory = VungleFactory()
    private var rewardedAd: RewardedAd? = null
    private var rewardedAdCallback: MediationRewardedAdCallback? = null

    override fun showAd(context: android.content.Context) {
        rewardedAd?.play(context)
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        rewardedAdCallback = mediationAdLoadCallback?.onSuccess(this)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        mediationAdLoadCallback?.onFailure(getAdError(adError))
    }

    override fun onAdStart(baseAd: BaseAd) {
        rewardedAdCallback?.onAdOpened()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        rewardedAdCallback?.reportAdImpression()
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        rewardedAdCallback?.onUserEarnedReward()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        rewardedAdCallback?.onAdClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        rewardedAdCallback?.reportAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        rewardedAdCallback?.onAdFailedToShow(getAdError(adError))
    }

    companion object {
        const val TAG = "VungleMediationAdapter"

        @JvmStatic
        fun getAdError(error: VungleError): AdError = AdError(error.code, error.errorMessage ?: "", "com.vungle.ads")

        @JvmStatic fun a(adapter: VungleMediationAdapter) = adapter.adConfig

        @JvmStatic fun b(adapter: VungleMediationAdapter) = adapter.mediationAdLoadCallback!!

        @JvmStatic fun c(adapter: VungleMediationAdapter) = adapter.rewardedAd!!

        @JvmStatic fun d(adapter: VungleMediationAdapter) = adapter.userId

        @JvmStatic fun e(adapter: VungleMediationAdapter) = adapter.vungleFactory

        @JvmStatic fun f(adapter: VungleMediationAdapter, ad: RewardedAd) {
            adapter.rewardedAd = ad
        }
    }
}
