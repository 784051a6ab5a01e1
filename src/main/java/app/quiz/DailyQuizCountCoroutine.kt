/*
 * Counts quiz plays per day: reads the stored count and its timestamp, resets the count when that
 * timestamp is not today, then saves the count plus one with the current time.
 */
package app.quiz

import android.text.format.DateUtils
import app.network.PreferenceStore

suspend fun dailyQuizCountCoroutine() {
    val prefs = PreferenceStore.getSecondaryInstance()
    val count = prefs.readInt("daily_quiz_count", 0)
    // A missing time reads as -1, which is not today, so the first run saves a count of 1.
    val countTime = prefs.readLong("daily_quiz_count_time", -1L)
    // the count starts over on a new day
    val todayCount = if (DateUtils.isToday(countTime)) count else 0
    prefs.writeInt("daily_quiz_count", todayCount + 1)
    val currentTimeMillis = System.currentTimeMillis()
    prefs.writeLong("daily_quiz_count_time", currentTimeMillis)
}
