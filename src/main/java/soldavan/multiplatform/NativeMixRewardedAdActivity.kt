package soldavan.multiplatform

import app.ads2.AdEventListener2
import app.ads2.NativeAdHandler
import app.ads2.RewardTracker
import java.util.concurrent.atomic.AtomicReference

/** A native ad shown full screen for a rewarded scene; its tracker records that it was seen. */
class NativeMixRewardedAdActivity : NativeMixAdActivity() {
    override val pendingAdHolder get() = pendingAd
    override val pendingListenerHolder get() = pendingListener

    private val tracker = rewardTracker.getAndSet(null)

    override fun onAdImpression() {
        tracker?.shown = true
    }

    companion object {
        @JvmField
        val pendingAd = AtomicReference<NativeAdHandler?>()

        @JvmField
        val pendingListener = AtomicReference<AdEventListener2?>()

        @JvmField
        val rewardTracker = AtomicReference<RewardTracker?>()
    }
}
