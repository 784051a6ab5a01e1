/*
 * Loads Vungle interstitial or banner ads for a mediation adapter, and the integer kind picks one
 * of three paths. Kind 0 and any kind other than 0 or 1 build an InterstitialAd from the placement
 * id and AdConfig. Kind 1 builds a VungleBannerView inside a RelativeLayout sized from the AdSize.
 * reportError follows the same kind split: it logs the error and passes it to the failure callback
 * that belongs to the matching load path.
 */
package app.ads.vungle

import android.content.Context
import android.util.Log
import android.widget.RelativeLayout
import app.ads2.AdActionHandler
import app.ads.vungle2.VungleRewardedCallback
import app.adapter.MediationBridge
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.vungle.ads.AdConfig
import com.vungle.ads.FullscreenAdListener
import com.vungle.ads.InterstitialAd
import com.vungle.ads.VungleAdSize
import com.vungle.ads.VungleBannerView
import com.vungle.mediation.VungleInterstitialAdapter

class VungleInterstitialTask : VungleRewardedCallback {
    /**
     * Both loadAd and reportError branch on kind; 0 and 1 are named cases, and every other value
     * takes the VungleAdWrapper path.
     */
    private val kind: Int
    /**
     * listener, adSettings and extra are typed Any because their real types depend on the
     * constructor and kind, so a mismatch only surfaces as a ClassCastException inside a branch.
     */
    private val listener: Any
    private val context: Context
    private val placementId: String
    private val adSettings: Any
    private val extra: Any?

    constructor(listener: FullscreenAdListener, context: Context, placementId: String, adSettings: AdConfig, extra: Any?, kind: Int) {
        this.kind = kind
        this.listener = listener
        this.context = context
        this.placementId = placementId
        this.adSettings = adSettings
        this.extra = extra
    }

    /**
     * The kind is fixed to 1 here, with the AdSize stored in adSettings and the VungleAdSize in
     * extra, which the kind 1 branch of loadAd casts back.
     */
    constructor(adapter: VungleInterstitialAdapter, context: Context, adSize: AdSize, size: VungleAdSize, placementId: String) {
        kind = 1
        listener = adapter
        this.context = context
        adSettings = adSize
        extra = size
        this.placementId = placementId
    }

    override fun reportError(error: AdError) {
        when (this.kind) {
            // Kind 0 reads the failure listener from extra and passes the error to it before
            // logging.
            0 -> {
                (extra as MediationInterstitialListener).onAdFailedToLoad(listener as VungleInterstitialAdapter, error)
                Log.w(VungleMediationAdapter.TAG, error.toString())
            }

            1 -> {
                Log.w(VungleMediationAdapter.TAG, error.toString())
                (listener as VungleInterstitialAdapter).let {
                    // When j returns null the error is only logged and not forwarded.
                    if (VungleInterstitialAdapter.j(it) != null) {
                        VungleInterstitialAdapter.j(it).onAdFailedToLoad(it, error)
                    }
                }
            }
            else -> {
                // Any other kind reports the failure through the wrapper's loadCallback.
                Log.w(VungleMediationAdapter.TAG, error.toString())
                (listener as VungleAdWrapper).loadCallback.onFailure(error)
            }
        }
    }

    override fun loadAd() {
        when (kind) {
            0 -> {
                InterstitialAd(context, placementId, adSettings as AdConfig).let {
                    (listener as VungleInterstitialAdapter).apply {
                        VungleInterstitialAdapter.n(this, it)
                        // The listener is attached before load is called, so load results have a
                        // receiver.
                        VungleInterstitialAdapter.i(this).setAdListener(AdActionHandler(this, 17))
                        VungleInterstitialAdapter.i(this).load(null)
                    }
                }
            }
            1 -> {
                val relativeLayout = RelativeLayout(context)
                val adapter = listener as VungleInterstitialAdapter
                VungleInterstitialAdapter.m(adapter, relativeLayout)
                val adSize = adSettings as AdSize
                val heightInPixels = adSize.getHeightInPixels(context)
                // Falls back to the VungleAdSize height scaled by screen density when the AdSize
                // gives no positive pixel height; for example, height 50 at density 2.5 gives
                // Math.round(125.0f) = 125 px.
                val height = if (heightInPixels > 0) heightInPixels else Math.round((extra as VungleAdSize).height * context.resources.displayMetrics.density)
                val layoutParams = RelativeLayout.LayoutParams(adSize.getWidthInPixels(context), height)
                VungleInterstitialAdapter.h(adapter).layoutParams = layoutParams
                VungleInterstitialAdapter.l(adapter, VungleBannerView(context, placementId, extra as VungleAdSize))
                // The banner view gets its listener before it is added to the container and
                // loaded.
                VungleInterstitialAdapter.g(adapter).setAdListener(MediationBridge(adapter, 14))
                VungleInterstitialAdapter.h(adapter).addView(VungleInterstitialAdapter.g(adapter), RelativeLayout.LayoutParams(-2, -2).apply {
                    addRule(14, -1)
                    addRule(15, -1)
                })
                VungleInterstitialAdapter.g(adapter).load(null)
            }
            else -> {
                val construct = listener as VungleAdWrapper
                // The wrapper is also the ad's listener, and extra is passed to load as a possibly
                // null string.
                construct.interstitialAd = InterstitialAd(context, placementId, adSettings as AdConfig)
                construct.interstitialAd.setAdListener(construct)
                construct.interstitialAd.load(extra as String?)
            }
        }
    }
}
