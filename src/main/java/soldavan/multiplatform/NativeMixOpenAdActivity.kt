/*
 * Hosts native ads for open-ad scenes. Its own static holders keep a pending open-ad show apart
 * from a pending interstitial or rewarded one.
 */
package soldavan.multiplatform

import app.ads2.AdEventListener2
import app.ads2.NativeAdHandler
import java.util.concurrent.atomic.AtomicReference

/** A native ad shown full screen for an open-ad scene. */
class NativeMixOpenAdActivity : NativeMixAdActivity() {
    override val pendingAdHolder get() = pendingAd
    override val pendingListenerHolder get() = pendingListener

    companion object {
        @JvmField
        val pendingAd = AtomicReference<NativeAdHandler?>()

        @JvmField
        val pendingListener = AtomicReference<AdEventListener2?>()
    }
}
