/*
 * Clears the daily "CTR above limit" flag once a new calendar day starts. It compares the last
 * stored date with today and, when they differ, resets the flag and stores today's date through
 * the platform cache.
 */
package app.ads2

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

object CtrDateGuard {
    @JvmField
    val stateMap: LinkedHashMap<String, Int> = LinkedHashMap()

    @JvmField
    val stateLock: ReentrantLock = ReentrantLock()

    @JvmStatic
    @JvmName(name = "resetCtrIfNewDay")
    fun resetCtrIfNewDay() {
        val platform = getPlatform()
        val lastDateKey = AdStorageKey.SoldavanCtrTooHighLastDate
        val cache = platform.cache
        val lastDate = cache.getString(lastDateKey)
        val todayDate = getTodayDate()

        // For example, a stored date from yesterday, or no date at all, clears the flag. A second
        // call on the same day changes nothing.
        if (lastDate == null || lastDate != todayDate) {
            cache.setBoolean(AdStorageKey.SoldavanCtrIsGreatThanLimit, false)
            // The date is written after the flag, so it marks the day only once the reset has been
            // applied.
            cache.setString(lastDateKey, todayDate)
        }
    }
}
