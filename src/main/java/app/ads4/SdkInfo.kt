package app.ads4

import app.ads2.ActivityScene
import app.ads2.BannerEventListener
import app.ads2.ResultCallback
import app.ads2.RewardedAdCallbackLog
import app.ads2.SceneAdShowEvent
import app.ads2.logEvent

/**
 * Kind 9: the rewarded show's event proxy, as AdHandler is for interstitial and open ads. Each
 * event is logged with RewardedAdCallbackLog, shows and failures are reported as SceneAdShowEvent
 * of type 2, and everything goes on to listener (-1023 failures excepted, as in AdHandler).
 */
class SdkInfo(
    private val listener: BannerEventListener,
    private val scene: ActivityScene,
    private val rewardListener: ResultCallback,
    private val kind: Int,
) : BannerEventListener {
    override fun onAdClicked() {
        logEvent("SoldavanMobileAds", RewardedAdCallbackLog(scene, rewardListener, listener, 1))
        listener.onAdClicked()
    }

    override fun onAdShown() {
        logEvent("SoldavanMobileAds", RewardedAdCallbackLog(scene, rewardListener, listener, 0))
        SceneAdShowEvent(scene.sceneName, 2, 200, "Advertisement display success").send()
        listener.onAdShown()
    }

    override fun onAdClosed() {
        logEvent("SoldavanMobileAds", RewardedAdCallbackLog(scene, rewardListener, listener, 2))
        listener.onAdClosed()
    }

    override fun onAdFailedToShow(type: Int, message: String) {
        SceneAdShowEvent(scene.sceneName, 2, type, message).send()
        if (type != -1023) {
            listener.onAdFailedToShow(type, message)
        }
    }
}
