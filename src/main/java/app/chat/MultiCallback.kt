package app.chat

import ads.adapter.buildAdInfo
import app.ads.AdTrackerBase
import app.ads.anythink.toAdPaidInfo
import app.ads2.LoadCallbackForwarder
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import com.google.android.ump.ConsentInformation
import com.google.android.gms.ads.OnUserEarnedRewardListener
import app.ads2.ResultCallback
import app.ads2.RewardItem
import app.ads3.RewardedAdWrapper

/**
 * One SDK listener for several roles; kind says which: 11 consent info updated (runs the target),
 * 19 AppLovin initialised (the init task's success), 20/22/23 MAX revenue paid and 25/26 TopOn revenue
 * paid (the wrapper tracks it).
 * Kind 12: reward earned (the rewarded wrapper's forwarder gets it).
 */
class MultiCallback(private val target: Any, private val kind: Int) :
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    AppLovinSdk.SdkInitializationListener,
    MaxAdRevenueListener,
    ATAdRevenueListener, OnUserEarnedRewardListener {

    override fun onConsentInfoUpdateSuccess() {
        @Suppress("UNCHECKED_CAST")
        (target as () -> Unit)()
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        (target as LoadCallbackForwarder).onSuccess()
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        val wrapper = target as AdTrackerBase
        wrapper.trackAdRevenue(ad.buildAdInfo(wrapper.getAdSession()))
    }

    override fun onAdRevenuePaid(adInfo: ATAdInfo) {
        val wrapper = target as AdTrackerBase
        wrapper.trackAdRevenue(adInfo.toAdPaidInfo(wrapper.getAdSession()))
    }

    override fun onUserEarnedReward(reward: com.google.android.gms.ads.rewarded.RewardItem) {
        val forwarder = (target as RewardedAdWrapper).rewardCallbackRef.get() as ResultCallback?
        forwarder?.onResult(RewardItem(reward.amount, reward.type))
    }
}
