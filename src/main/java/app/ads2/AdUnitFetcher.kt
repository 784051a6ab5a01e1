/*
 * Used as a function that maps an ad unit to the unit paired with a ready ad of the configured
 * type. It first checks isAdAvailable for type 1 (interstitial), 2 (rewarded) or 4 (app open) and
 * returns null when nothing is ready. Only after that check passes does it call pollAd for the
 * same unit id.
 */
package app.ads2

import android.app.Activity
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

internal class AdUnitFetcher(
    private val adType: Int,
    private val activity: Activity,
) : (AdmobSharingAdUnit) -> Pair<AdmobSharingAdUnit, Any?>? {
    override fun invoke(adUnit: AdmobSharingAdUnit): Pair<AdmobSharingAdUnit, Any?>? {
        // Any other adType counts as unavailable, so the method returns null before any poll.
        if (!when (adType) {
                // interstitial
                1 -> {
                    val adUnitId = adUnit.adUnitId
                    val isAvailable = InterstitialAd.isAdAvailable(activity, adUnitId)
                    isAvailable
                }

                // rewarded
                2 -> {
                    val adUnitId = adUnit.adUnitId
                    val isAvailable = RewardedAd.isAdAvailable(activity, adUnitId)
                    isAvailable
                }

                // app open
                4 -> {
                    val adUnitId = adUnit.adUnitId
                    val isAvailable = AppOpenAd.isAdAvailable(activity, adUnitId)
                    isAvailable
                }

                else -> {
                    false
                }
            }
        ) return null

        // The second value comes from pollAd and is typed Any?, so callers must cast it according
        // to adType.
        val pair = when (adType) {
            1 -> {
                val adUnitId = adUnit.adUnitId
                val ad = InterstitialAd.pollAd(activity, adUnitId)
                adUnit to ad
            }

            2 -> {
                val adUnitId = adUnit.adUnitId
                val ad = RewardedAd.pollAd(activity, adUnitId)
                adUnit to ad
            }

            4 -> {
                val adUnitId = adUnit.adUnitId
                val ad = AppOpenAd.pollAd(activity, adUnitId)
                adUnit to ad
            }
            else -> {
                null
            }
        }

        return pair
    }
}
