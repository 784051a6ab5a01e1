/*
 * Starts rewarded-ad loads through RewardedAd.load with the holder's ad unit and a default
 * AdRequest; createQueue returns AdInitializerTask's shared instance.
 */
package app.ads3

import app.ads2.AdListenerBase
import app.ads2.AdLoadListener2
import app.ads2.AdLoadRequest
import app.ads2.BaseAdRequest
import app.ads2.SceneContext3
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedLoader(loadParameter: BaseAdRequest) : AdListenerBase(loadParameter) {

    override fun createQueue(): AdLoadRequest = AdInitializerTask.INSTANCE

    override fun showAd(loadParameter: Any?, loadCallback: AdLoadListener2?) {
        // Requires a SceneContext3 parameter and a non-null listener; the result arrives later in
        // RewardedLoadCallback.
        val param = loadParameter as SceneContext3
        val adRequest = AdRequest.Builder().build()
        val adUnitId = (holder as BaseAdRequest).adUnitId
        val rewardedCallback = RewardedLoadCallback(this, loadCallback!!)
        RewardedAd.load(param.appContext, adUnitId, adRequest, rewardedCallback)
    }
}
