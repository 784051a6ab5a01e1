/*
 * Starts the Vungle SDK once and queues every rewarded loader that asks while init is running. On
 * the init result it calls loadAd or reportError on each queued loader, then empties the queue and
 * clears the busy flag. Callers arriving after a successful init load at once. The COPPA status is
 * copied from the AdMob request configuration before init starts.
 */
package app.ads.vungle2

import android.content.Context
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import java.util.concurrent.atomic.AtomicBoolean

object VungleInitializer : InitializationListener {

    /**
     * True from the first initialize call until the SDK reports success or error.
     */
    private val initializing = AtomicBoolean()

    private val pendingCallbacks = ArrayList<VungleRewardedCallback>()

    init {
        // Dots become underscores, giving 7_4_3_1.
        VungleAds.setIntegrationName(VungleAds.WrapperFramework.admob, "7.4.3.1".replace('.', '_'))
    }

    fun initialize(appId: String, context: Context, rewardedCallback: VungleRewardedCallback) {
        if (VungleAds.isInitialized()) {
            rewardedCallback.loadAd()
            return
        }

        // getAndSet lets only one caller start init; the others just join the queue.
        if (initializing.getAndSet(true)) {
            pendingCallbacks += rewardedCallback
            return
        }

        val coppa = MobileAds.getRequestConfiguration().tagForChildDirectedTreatment
        applyCoppaStatus(coppa)
        VungleAds.init(context, appId, this)
        pendingCallbacks += rewardedCallback
    }

    override fun onSuccess() {
        for (callback in pendingCallbacks) {
            callback.loadAd()
        }
        pendingCallbacks.clear()
        initializing.set(false)
    }

    override fun onError(error: VungleError) {
        val adError = VungleMediationAdapter.getAdError(error)
        // Each waiting loader gets the same converted error.
        for (callback in pendingCallbacks) {
            callback.reportError(adError)
        }
        pendingCallbacks.clear()
        initializing.set(false)
    }

    @JvmStatic
    fun applyCoppaStatus(childDirectedTag: Int) {
        // An unspecified tag, or any other value, leaves Vungle's COPPA setting unchanged.
        when (childDirectedTag) {
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE -> VunglePrivacySettings.setCOPPAStatus(false)
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE -> VunglePrivacySettings.setCOPPAStatus(true)
            else -> {
            }
        }
    }

}

/** What waits for the Vungle SDK init: it loads on success and reports the error on failure. */
interface VungleRewardedCallback {
    fun loadAd()
    fun reportError(error: AdError)
}
