// Stand-in for the AdMob Vungle mediation adapter's VungleFactory (com.google.ads.mediation:vungle):
// it makes the Vungle ad objects the adapter loads.
package com.google.ads.mediation.vungle

import android.content.Context
import com.vungle.ads.AdConfig
import com.vungle.ads.RewardedAd

class VungleFactory {
    fun createRewardedAd(context: Context, placementId: String, adConfig: AdConfig?): RewardedAd =
        RewardedAd(context, placementId, adConfig ?: AdConfig())
}
