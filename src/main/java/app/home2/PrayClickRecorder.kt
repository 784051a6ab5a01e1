/*
 * Saves the click time, then asks the view model to load an interstitial.
 */
package app.home2

import app.network.PreferenceStore

class PrayClickRecorder(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        // 记录当前时间为最新点击时间
        val currentTime = System.currentTimeMillis()
        // PrayClickStateLoader compares this stored time against the day window.
        PreferenceStore.writeLong("lastPrayClickTime", currentTime)
        owner.loadInterstitial()
        return
    }
}
