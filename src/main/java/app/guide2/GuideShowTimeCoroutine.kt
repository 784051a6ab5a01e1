/*
 * Stores the current epoch millis as the guide's last show time, which shouldShowGuide reads.
 */
package app.guide2

import app.network.PreferenceStore

// 写入 "noti_guide_last_show_time" —— 避免今日重复展示
suspend fun guideShowTimeCoroutine() {
    PreferenceStore.writeLong("noti_guide_last_show_time", System.currentTimeMillis())
}
