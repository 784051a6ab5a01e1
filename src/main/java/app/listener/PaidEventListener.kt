package app.listener

import app.ads.AdTrackerBase
import app.ads2.logEvent
import app.ads3.PaidEventLogger
import app.ads3.buildAdValueInfo
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * AdMob paid event of the ad a wrapper holds: the value, with the ad source that served the ad and the
 * wrapper's load parameter, is logged and tracked as the wrapper's revenue. kind is the caller's tag
 * (2 interstitial, 4 native, 5 app open, 6 rewarded).
 */
class PaidEventListener(private val kind: Int, private val ad: Any, private val wrapper: AdTrackerBase) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val (tag, responseInfo) = when (ad) {
            is InterstitialAd -> "AdmobInterstitialAd" to ad.responseInfo
            is AppOpenAd -> "AdmobOpenAd" to ad.responseInfo
            is RewardedAd -> "AdmobRewardedAd" to ad.responseInfo
            is NativeAd -> "AdmobNativeAd" to ad.responseInfo
            else -> "AdmobBannerAdLoader" to (ad as AdView).responseInfo
        }
        val adPaidInfo = buildAdValueInfo(responseInfo, adValue, wrapper.getAdSession())
        logEvent(tag, PaidEventLogger(adValue, adPaidInfo, kind))
        wrapper.trackAdRevenue(adPaidInfo)
    }
}
