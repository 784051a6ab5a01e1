/*
 * Reports the watch-ad, watch-reward and day-0 reward events, one after another.
 */
package ad.display

import com.garbetro.lannbible.base.NewUserTracker

suspend fun newUserFlowCoroutine() {
    NewUserTracker.reportWatchAd()
    NewUserTracker.reportWatchReward()
    NewUserTracker.reportDay0RewardWatch()
}
