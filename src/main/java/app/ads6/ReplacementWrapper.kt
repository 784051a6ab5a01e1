package app.ads6

import app.ads2.AdEventBase
import app.ads2.AdmobSharingAdUnit
import app.ads2.AppOpenAdUnit
import app.ads2.SessionAdEvent
import app.ads2.SessionAdParameter
import app.ads2.SessionIdGenerator
import app.ads2.Version
import app.ads3.AppOpenAdWrapper
import app.ads3.InterstitialAdWrapper
import app.ads3.RewardedAdWrapper
import app.ads3.resolveAdapterInfo
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Wraps an ad polled from the AdMob preload (PreloadUtils.loadSceneList) as the app's AdMob ad of its
 * type, with a fresh load parameter on network 2 under the config version. A pair with no ad, or an ad
 * of another type, gives null. The scene name is empty until a show sets it.
 */
class ReplacementWrapper(private val version: Version?, private val kind: Int) :
    (Pair<AdmobSharingAdUnit, Any?>) -> Pair<AdmobSharingAdUnit, AdEventBase>? {
    override fun invoke(pair: Pair<AdmobSharingAdUnit, Any?>): Pair<AdmobSharingAdUnit, AdEventBase>? {
        val (unit, ad) = pair
        val now = System.currentTimeMillis()
        val sessionId = SessionIdGenerator.newSessionId()
        val wrapper: AdEventBase = when (ad) {
            is InterstitialAd -> InterstitialAdWrapper(
                ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1, ad,
                SessionAdParameter(unit.adUnitId, now, 2, sessionId, "", version)
            )
            is RewardedAd -> RewardedAdWrapper(
                ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1, ad,
                SessionAdEvent(unit.adUnitId, now, 2, sessionId, "", version)
            )
            is AppOpenAd -> AppOpenAdWrapper(
                ad.responseInfo.resolveAdapterInfo()?.adSourceId ?: -1, ad,
                AppOpenAdUnit(unit.adUnitId, now, 2, sessionId, "", version)
            )
            else -> return null
        }
        return unit to wrapper
    }
}
