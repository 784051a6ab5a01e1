/*
 * Converts the stored daily Bible reading time from milliseconds to whole minutes and posts it to
 * adIndex. Only today's value counts, unless an enabled positive override replaces it.
 */
package app.home2

import android.text.format.DateUtils
import app.network.PreferenceStore
import app.readtime.ViewBindings

class BibleCountLoader(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val rawCount = PreferenceStore.instance.readLong("daily_bible_count", 0L)
        val timestamp = PreferenceStore.instance.readLong("daily_bible_count_time", -1)
        // A missing timestamp defaults to -1, which isToday treats as not today, so the count
        // falls back to 0.
        val validCount = if (DateUtils.isToday(timestamp)) rawCount else 0L
        val finalCount = if (ViewBindings.overrideMillis > 0L && ViewBindings.overrideEnabled) ViewBindings.overrideMillis else  validCount
        // Integer division truncates, so 150000 ms gives 2 minutes, not 2.5.
        val minutes = (finalCount/1000 / 60).toInt() // 毫秒转分钟
        owner.adIndex.postValue(minutes)
    }
}
