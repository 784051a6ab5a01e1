/*
 * On a reward result, passes the ad unit and reward to ignoreTag, then posts index 4 so the
 * listener's onRewarded runs on the main handler.
 */
package ad.display

import callback.BaseTask
import app.ads2.ResultCallback
import app.ads2.RewardItem
import app.chat.list.ChatDeferredAction
import app.network.ignoreTag

class RewardListener(val adUnit: String, val listener: BaseTask) : ResultCallback {
    override fun onResult(reward: RewardItem) {
        ignoreTag(ChatDeferredAction(10, adUnit, reward), LazyValueSupplier(index = 0))
        AdDisplay.mainHandler.post(ListenerCallTask(listener, index = 4))
    }
}
