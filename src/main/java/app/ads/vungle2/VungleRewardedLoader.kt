/*
 * Implements VungleRewardedCallback for one placement. Once init succeeds it creates a rewarded ad
 * for placementId through createRewardedAd, registers the adapter as its listener and loads it. On
 * init failure it logs the AdError and hands it to onFailure.
 */
package app.ads.vungle2

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError

class VungleRewardedLoader(
    private val adapter: VungleMediationAdapter,
    private val context: Context,
    private val placementId: String
) : VungleRewardedCallback {

    override fun loadAd() {
        val factory = VungleMediationAdapter.e(adapter)
        val adConfig = VungleMediationAdapter.a(adapter)
        VungleMediationAdapter.f(adapter, factory.createRewardedAd(context, placementId, adConfig))
        VungleMediationAdapter.c(adapter).setAdListener(adapter)
        // The user id is applied only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(VungleMediationAdapter.d(adapter))) {
            VungleMediationAdapter.c(adapter).setUserId(VungleMediationAdapter.d(adapter))
        }
        VungleMediationAdapter.c(adapter).load(null)
    }

    override fun reportError(error: AdError) {
        Log.w(VungleMediationAdapter.TAG, error.toString())
        VungleMediationAdapter.b(adapter).onFailure(error)
    }

}
