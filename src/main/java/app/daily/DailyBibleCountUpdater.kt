/*
 * Adds an increment to a count that resets each day, starting from zero when the stored timestamp
 * is not today. It then writes the total and the current time, publishes the total to
 * ViewBindings, and clears its updating flag.
 */
package app.daily

import android.text.format.DateUtils
import app.network.PreferenceStore
import app.ui.ViewBindings

object DailyBibleCountUpdater {
    suspend fun update(increment: Long) {
        val store = PreferenceStore.secondaryInstance
        val previous = store.readLong("daily_bible_count", 0L)
        // The stored count only carries over when it was last written today.
        val base = if (DateUtils.isToday(store.readLong("daily_bible_count_time", -1L))) previous else 0L
        val total = base + increment
        ViewBindings.dailyCount = total
        store.writeLong("daily_bible_count", total)
        store.writeLong("daily_bible_count_time", System.currentTimeMillis())
        ViewBindings.isUpdating = false
    }
}
