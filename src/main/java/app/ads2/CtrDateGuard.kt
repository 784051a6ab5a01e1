package app.ads2

import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

object CtrDateGuard {
    @JvmField
    val records: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    @JvmField
    val lock: ReentrantLock = ReentrantLock()

    /**
     * Clears the too-high flag once per day. A missing last date counts as a new day.
     */
    @JvmStatic
    @JvmName(name = "resetCtrIfNewDay")
    fun resetCtrIfNewDay() {
        val initialized = NativeAdCache.initialized
        val platform = Session.getPlatform()
        val lastDateKey = StorageKey.SoldavanCtrTooHighLastDate
        val cache = platform.cache
        val lastDate = cache.getString(lastDateKey)
        val todayDate = Session.getTodayDate()

        if (lastDate == null || lastDate != todayDate) {
            // The flag is reset before the date is written. If the process stops in between, the
            // reset simply repeats on the next call.
            cache.setBoolean(StorageKey.SoldavanCtrIsGreatThanLimit, false)
            cache.setString(lastDateKey, todayDate)
        }
    }
}
