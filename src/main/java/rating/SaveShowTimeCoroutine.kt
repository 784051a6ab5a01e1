/*
 * Stores the current time in milliseconds, which checkGuide tests with DateUtils.isToday.
 */
package rating

import app.network.PreferenceStore

suspend fun saveShowTime() {
    PreferenceStore.secondaryInstance.writeLong(
        "five_star_guide_last_show_time",
        System.currentTimeMillis()
    )
}
