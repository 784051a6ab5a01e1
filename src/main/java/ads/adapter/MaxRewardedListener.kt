/*
 * Receives AppLovin MAX rewarded-ad callbacks for one MaxRewardedAd and passes them on to the
 * loader, the load callback and the app's show and reward callbacks. On a successful load it
 * reports the result to the loader, wraps the ad in a MaxRewardedAdapter, stores it in currentAd
 * and then hands it to loadCallback. The display, click, hide and reward callbacks look up that
 * stored adapter and do nothing until a load has succeeded. A failed load is reported to both the
 * loader and loadCallback.
 */
package ads.adapter

import app.ads2.AdEventListener2
import app.ads2.AdLoadListener2
import app.ads2.BaseAdRequest
import app.ads2.RewardItem
import app.ads2.ResultCallback
import app.ads2.SessionAdEvent
import app.ads2.logEvent
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import java.util.concurrent.atomic.AtomicReference

internal class MaxRewardedListener(
    private val loader: RewardedAdLoader,
    private val rewardedAd: MaxRewardedAd,
    private val loadCallback: AdLoadListener2
) : MaxRewardedAdListener {

    /**
     * Holds the adapter from the latest onAdLoaded; a later load replaces it.
     */
    private val currentAd = AtomicReference<MaxRewardedAdapter?>()

    override fun onAdLoaded(ad: MaxAd) {
        val networkInfo = ad.toNetworkInfo()
        val sourceId = networkInfo?.adSourceId ?: -1
        val placementId = networkInfo?.adSourcePlacementId.orEmpty()

        loader.reportSuccess(
            code                = sourceId,
            adSourcePlacementId = placementId,
            price               = ad.buildAdInfo(loader.holder as BaseAdRequest).revenue,
            version             = (loader.holder as BaseAdRequest).scene
        )

        val adapter = MaxRewardedAdapter(
            sourceId,
            rewardedAd,
            ad,
            loader.holder as SessionAdEvent
        )
        // The adapter is stored before loadCallback is told, so show and click callbacks that
        // follow the app's reaction can already find it.
        currentAd.set(adapter)
        loadCallback.onAdLoaded(adapter)
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        val code = error.code
        val msg = error.message!!
        loader.reportFailure(code, msg, (loader.holder as BaseAdRequest).scene)
        loadCallback.onAdFailedToLoad(code, msg)
    }

    override fun onAdDisplayed(ad: MaxAd) {
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        logEvent("NovaMaxRewardedAd") { "onAdDisplayed: ${describeAd(ad)}, source=$networkInfo" }
        adapter.trackAdShow(
            adType           = networkInfo?.adSourceId ?: -1,
            networkName      = networkInfo?.adSourcePlacementId.orEmpty()
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdShown()
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        adapter.trackAdShowFailed(
            errorCode        = error.code,
            adType           = networkInfo?.adSourceId
                ?: -1,
            message          = error.message!!,
            networkName      = networkInfo?.adSourcePlacementId.orEmpty()
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdFailedToShow(error.code, error.message!!)
    }

    override fun onAdClicked(ad: MaxAd) {
        val adapter = currentAd.get() ?: return
        val networkInfo = ad.toNetworkInfo()
        logEvent("NovaMaxRewardedAd") { "onAdClicked: ${describeAd(ad)}, source=$networkInfo" }
        adapter.trackAdClick(
            adType           = networkInfo?.adSourceId ?: -1,
            networkName      = networkInfo?.adSourcePlacementId.orEmpty()
        )
        (adapter.callbackRef.get() as AdEventListener2?)?.onAdClicked()
    }

    override fun onAdHidden(ad: MaxAd) {
        // Hands the hidden ad to the stored adapter's handleAdLoaded; ignored when no ad has
        // loaded.
        currentAd.get()?.handleAdLoaded(ad)
    }

    /**
     * The reward reaches the app only when an adapter exists and its reward callback is set.
     */
    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        (currentAd.get()?.rewardCallbackRef?.get() as ResultCallback?)?.onResult(
            RewardItem(reward.amount, reward.label)
        )
    }
}
