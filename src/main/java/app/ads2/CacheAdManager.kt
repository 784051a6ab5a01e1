/*
 * Keeps an in-memory list of backup ads for configured scenes and tracks, per ad unit, a persisted
 * daily count of ads that were filled but not yet used. cacheAd appends an ad and raises its
 * unit's count, takeCachedAd hands the first ready ad to a configured scene and lowers the count,
 * and hasCachedAd only checks whether any entry survives purging. The list is shared state guarded
 * by lock. The counts are stored in the platform cache as JSON maps from ad unit id to number,
 * each with a stored date that drives the daily resets.
 */
package app.ads2

import app.event.LoadGate
import java.util.concurrent.locks.ReentrantLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

object CacheAdManager {
    val guard = LoadGate()

    /**
     * Shared between callers, and read or changed only while lock is held.
     */
    val cachedAds = ArrayList<CacheAd>()

    val lock = ReentrantLock()

    val fillCounts = LinkedHashMap<String, Int>()

    /**
     * The count update runs inside the lock, so concurrent calls cannot interleave their
     * read-modify-write of the stored count.
     */
    fun cacheAd(ad: CacheAd) {
        val receiver = lock
        receiver.lock()
        try {
            incrementFilledCount(ad.adUnitId)
            cachedAds.add(ad)
        } finally {
            receiver.unlock()
        }
    }

    fun takeCachedAd(sceneName: String): CacheAd? {
        val config = SoldavanConfigLoader.getConfig()
        // If the configuration is missing or does not list this scene, the method returns null and
        // the list is left untouched.
        if (sceneName !in (config?.specificAdSceneCacheBackupConfiguration?.sceneNames
                ?: emptyList())) {
            return null
        }
        val receiver = lock
        receiver.lock()
        return try {
            // Entries for which PredicateFunction(27) returns true are dropped before an ad is
            // chosen.
            cachedAds.removeAll { PredicateFunction(27)(it) == true }
            val list = ArrayList<CacheAd>()
            // Only ready ads are candidates, and the earliest added one wins; ads that are not
            // ready stay in the list.
            for (element in cachedAds) {
                if (element.ad.isReady()) {
                    list.add(element)
                }
            }
            val firstOrNull = list.firstOrNull()
            if (firstOrNull != null) {
                cachedAds.remove(firstOrNull)
            }
            firstOrNull
        } finally {
            receiver.unlock()
        }.also {
            if (it != null) {
                val adUnitId = it.adUnitId
                resetFilledCountIfNewDay(adUnitId)
                val key =
                    AdStorageKey.SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitId
                val platform = getPlatformChecked()
                val receiver = platform.cache
                // Unreadable stored data counts as an empty map
                val value: MutableMap<String, Int> = receiver.getString(key)?.takeIf { !it.isEmpty() }?.let {
                    runCatching {
                        SessionIdGenerator.getTracker().decodeFromString<MutableMap<String, Int>>(it)
                    }.getOrElse { LinkedHashMap() }
                } ?: LinkedHashMap()
                // The taken ad is no longer unused, so its count goes down without going below zero
                value.put(adUnitId, maxOf(
                    value[adUnitId]?.minus(1) ?: 0,
                    0
                ))
                // The whole map is written back, so entries for other units are kept. For example,
                // a stored 3 becomes 2, while 0 or a missing entry ends as 0.
                receiver.setString(
                    key,
                    runCatching { SessionIdGenerator.getTracker().encodeToString(value) }.getOrNull()
                )
            }
        }
    }

    /**
     * Unlike takeCachedAd, this ignores whether an ad is ready, so a true result does not
     * guarantee that takeCachedAd returns an ad.
     */
    fun hasCachedAd(sceneName: String): Boolean {
        val config = SoldavanConfigLoader.getConfig()
        if (sceneName !in (config?.specificAdSceneCacheBackupConfiguration?.sceneNames
                ?: emptyList())) {
            return false
        }
        val receiver = lock
        receiver.lock()
        try {
            // Entries matching PredicateFunction(26) are purged as a side effect of the check.
            cachedAds.removeAll { PredicateFunction(26)(it) == true }
            return cachedAds.isNotEmpty()
        } finally {
            receiver.unlock()
        }
    }

    /**
     * Raises the unit's stored count by one after any daily reset: a missing entry becomes 1, and
     * 2 becomes 3. If the stored JSON cannot be decoded, the map starts empty and the write keeps
     * only this unit.
     */
    fun incrementFilledCount(adUnitId: String) {
        resetFilledCountIfNewDay(adUnitId)
        val key =
            AdStorageKey.SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitId
        val platform = getPlatformChecked()
        val receiver = platform.cache
        val value: MutableMap<String, Int> = receiver.getString(key)?.takeIf { it.isNotEmpty() }?.let {
            runCatching {
                SessionIdGenerator.getTracker().decodeFromString<MutableMap<String, Int>>(it)
            }.getOrElse { LinkedHashMap() }
        } ?: LinkedHashMap()
        value.put(adUnitId, value[adUnitId]?.plus(1) ?: 1)
        receiver.setString(
            key,
            runCatching { SessionIdGenerator.getTracker().encodeToString(value) }.getOrNull()
        )
    }

    /**
     * One date value is shared by all ad units. On a new day only the first unit passed here gets
     * its failure count zeroed, and later calls that day see today's date and do nothing.
     */
    fun resetFailuresIfNewDay(adUnitId: String) {
        val platform = getPlatformChecked()
        val today = getTodayDate()
        val key =
            AdStorageKey.SpecificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitIdLastDate
        val receiver = platform.cache
        val lastSeenDate = receiver.getString(key)
        val isDifferentDay = lastSeenDate.isNullOrEmpty() || lastSeenDate != today
        if (isDifferentDay) {
            receiver.setString(key, today)
            resetConsecutiveFailures(adUnitId)
        }
    }

    /**
     * The filled-unused count follows the same daily pattern: the first call on a new day stores
     * today's date and sets only this unit's entry to 0.
     */
    fun resetFilledCountIfNewDay(adUnitId: String) {
        val platform = getPlatformChecked()
        val today = getTodayDate()
        val key =
            AdStorageKey.SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitIdLastDate
        val receiver = platform.cache
        val lastSeenDate = receiver.getString(key)
        val isDifferentDay = lastSeenDate.isNullOrEmpty() || lastSeenDate != today
        if (isDifferentDay) {
            receiver.setString(key, today)
            val key2 =
                AdStorageKey.SpecificAdSceneCacheBackupAdFilledUnusedCountByAdUnitId
            val platform2 = getPlatformChecked()
            val receiver2 = platform2.cache
            val value: MutableMap<String, Int> = receiver2.getString(key2)?.takeIf { it.isNotEmpty() }?.let {
                runCatching {
                    SessionIdGenerator.getTracker().decodeFromString<MutableMap<String, Int>>(it)
                }.getOrElse { LinkedHashMap() }
            } ?: LinkedHashMap()
            value.put(adUnitId, 0)
            receiver2.setString(
                key2,
                runCatching { SessionIdGenerator.getTracker().encodeToString(value) }.getOrNull()
            )
        }
    }

    /**
     * Sets this unit's consecutive load failure count to 0 unconditionally and keeps other units'
     * entries.
     */
    fun resetConsecutiveFailures(adUnitId: String) {
        val key =
            AdStorageKey.SpecificAdSceneCacheBackupAdConsecutiveLoadFailuresCountByAdUnitId
        val platform = getPlatformChecked()
        val receiver = platform.cache
        val value: MutableMap<String, Int> = receiver.getString(key)?.takeIf { it.isNotEmpty() }?.let {
            runCatching {
                SessionIdGenerator.getTracker().decodeFromString<MutableMap<String, Int>>(it)
            }.getOrElse { LinkedHashMap() }
        } ?: LinkedHashMap()
        value.put(adUnitId, 0)
        receiver.setString(
            key,
            runCatching { SessionIdGenerator.getTracker().encodeToString(value) }.getOrNull()
        )
    }
}
