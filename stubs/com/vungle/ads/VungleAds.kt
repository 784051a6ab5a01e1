// Stand-in for the Vungle/Liftoff SDK (com.vungle:vungle-ads, not served by Maven Central): init, privacy,
// interstitial and banner ads as the app's adapter code calls them. No network: init succeeds, a load
// reports loaded (or failed when VungleAds.failLoads), play reports start, impression and end.
package com.vungle.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout

private fun post(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class VungleAds private constructor() {
    enum class WrapperFramework { admob }

    companion object {
        @JvmField @Volatile var failLoads = false
        @Volatile private var initialized = false

        /**
         * Init always succeeds here, ignores appId and never calls onError.
         */
        @JvmStatic
        fun init(context: Context, appId: String, callback: InitializationListener) {
            post {
                initialized = true
                callback.onSuccess()
            }
        }

        @JvmStatic
        fun isInitialized(): Boolean = initialized

        @JvmStatic
        fun setIntegrationName(wrapperFramework: WrapperFramework, wrapperFrameworkVersion: String) {}
    }
}

object VunglePrivacySettings {
    /**
     * This does nothing here, whereas the real SDK records the COPPA status for its ad requests.
     */
    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) {}
}

open class AdConfig

open class VungleError(val code: Int, val errorMessage: String?) : Exception(errorMessage)

class VungleAdSize(val width: Int, val height: Int)

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

interface BaseAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

interface FullscreenAdListener : BaseAdListener

interface BannerAdListener : BaseAdListener

abstract class BaseAd(val context: Context, val placementId: String, val adConfig: AdConfig) {
    @set:JvmName("assignAdListener")
    var adListener: BaseAdListener? = null

    // The adapter, written in Java, sets the listener through the setter.
    fun setAdListener(listener: BaseAdListener?) {
        adListener = listener
    }

    open fun load(adMarkup: String?) {
        post {
            if (VungleAds.failLoads) adListener?.onAdFailedToLoad(this, VungleError(10001, "No fill"))
            else adListener?.onAdLoaded(this)
        }
    }
}

class InterstitialAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(context, placementId, adConfig) {
    fun play(context: Context? = null) {
        // Start, impression and end are reported at once with nothing shown, and never a click or
        // play failure, which the real ad reports as they happen.
        post {
            adListener?.onAdStart(this)
            adListener?.onAdImpression(this)
            adListener?.onAdEnd(this)
        }
    }
}

class VungleBannerView(context: Context, val placementId: String, val adSize: VungleAdSize) : RelativeLayout(context) {
    @set:JvmName("assignAdListener")
    var adListener: BannerAdListener? = null

    fun setAdListener(listener: BannerAdListener?) {
        adListener = listener
    }

    private val ad = object : BaseAd(context, placementId, AdConfig()) {}

    fun load(adMarkup: String?) {
        // An impression is reported right after loading, with nothing shown, whereas the real
        // banner reports it once displayed.
        post {
            if (VungleAds.failLoads) adListener?.onAdFailedToLoad(ad, VungleError(10001, "No fill"))
            else adListener?.run { onAdLoaded(ad); onAdImpression(ad) }
        }
    }
}

interface RewardedAdListener : FullscreenAdListener {
    fun onAdRewarded(baseAd: BaseAd)
}

class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(context, placementId, adConfig) {
    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun play(context: Context? = null) {
        post {
            adListener?.onAdStart(this)
            adListener?.onAdImpression(this)
            (adListener as? RewardedAdListener)?.onAdRewarded(this)
            adListener?.onAdEnd(this)
        }
    }
}

