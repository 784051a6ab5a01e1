package ads.adapter

import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.RewardItem
import ads.RewardedParameter
import ads.logEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.atomic.AtomicReference

/**
 * Connects the callbacks of one MaxRewardedAd to the loader's reporting and to the caller's load
 * listener.
 */
internal class MaxRewardedListener(
    private val loader: RewardedAdLoader,
    private val rewardedAd: MaxRewardedAd,
    private val loadCallback: AdLoadListener2
) : MaxRewardedAdListener {

    /**
     * Holds the adapter built in onAdLoaded. Show, click and reward callbacks that arrive before
     * it is set are dropped.
     */
    private val currentAd = AtomicReference<MaxRewardedAdapter?>()

    override fun onAdLoaded(ad: MaxAd) {
        val networkInfo = ad.toNetworkInfo()
        val sourceId = networkInfo?.adSourceId ?: -1
        val placementId = networkInfo?.adSourcePlacementId.orEmpty()

        loader.reportSuccess(
            adSourceId          = sourceId,
            adSourcePlacementId = placementId,
            revenue             = ad.buildAdInfo(loader.holder as BaseAdRequest).revenue,
            trackingInfo        = (loader.holder as BaseAdRequest).trackingInfo
        )

        val adapter = MaxRewardedAdapter(
            adSourceId        = sourceId,
            rewardedAd        = rewardedAd,
            loadedAd          = ad,
            rewardedParameter = loader.holder as RewardedParameter
        )
        // The adapter is stored before the caller is told about the load, so display callbacks
        // started from onAdLoaded already find it.
        currentAd.set(adapter)
        loadCallback.onAdLoaded(adapter)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val code = error.code
        // This throws if MAX gives a null message.
        val msg = error.message!!
        loader.reportFailure(code, msg, (loader.holder as BaseAdRequest).trackingInfo)
        loadCallback.onAdFailedToLoad(code, msg)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // Without a loaded adapter there is nothing to track or notify, so the event is ignored.
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        logEvent("NovaMaxRewardedAd") { "onAdDisplayed: ${describeAd(ad)}, source=$networkInfo" }
        adapter.trackAdShow(
            adSourceId       = networkInfo?.adSourceId ?: -1,
            placementHashKey = networkInfo?.adSourcePlacementId.orEmpty()
        )
        adapter.callbackRef.get()?.onAdShown()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        adapter.trackAdShowFailed(
            errorCode        = error.code,
            adSourceId       = networkInfo?.adSourceId
                ?: -1,
            message          = error.message!!,
            placementHashKey = networkInfo?.adSourcePlacementId.orEmpty()
        )
        adapter.callbackRef.get()?.onAdFailedToShow(error.code, error.message!!)
    }

    override fun onAdClicked(ad: MaxAd) {
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        logEvent("NovaMaxRewardedAd") { "onAdClicked: ${describeAd(ad)}, source=$networkInfo" }
        adapter.trackAdClick(
            adSourceId       = networkInfo?.adSourceId ?: -1,
            placementHashKey = networkInfo?.adSourcePlacementId.orEmpty()
        )
        adapter.callbackRef.get()?.onAdClicked()
    }

    override fun onAdHidden(ad: MaxAd) {
        currentAd.get()?.handleAdLoaded(ad)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // The reward is passed on only if a reward callback has been attached to the adapter;
        // otherwise it is lost.
        currentAd.get()?.rewardCallbackRef?.get()?.onResult(
            RewardItem(reward.amount, reward.label)
        )
    }
}
