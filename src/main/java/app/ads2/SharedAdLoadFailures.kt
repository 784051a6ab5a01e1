package app.ads2

import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

/** The size of a shared banner unit, as the ads SDK gives it. */
typealias BannerSize = com.google.android.gms.ads.AdSize

/** The shared Json of the ad code. */
fun getTracker(): Json = SessionIdGenerator.getTracker()

/** Edits a stored JSON map of ad unit id to value; a missing or unreadable one starts empty. */
private fun <V> editUnitMap(key: AdStorageKey, read: (String) -> Map<String, V>, write: (Map<String, V>) -> String, edit: (MutableMap<String, V>) -> Unit) {
    val cache = getPlatform().cache
    val map = cache.getString(key)?.let { runCatching { read(it).toMutableMap() }.getOrNull() } ?: LinkedHashMap()
    edit(map)
    cache.setString(key, write(map))
}

/** A successful load clears the unit's count of consecutive load failures. */
fun AdQueue.resetConsecutiveLoadFailures(adUnitId: String) =
    editUnitMap<Int>(AdStorageKey.SharedAdConsecutiveLoadFailuresCountByAdUnitId, { getTracker().decodeFromString(it) }, { getTracker().encodeToString(it) }) { it.remove(adUnitId) }

/** Stamps today for the unit; on a new day its failure count starts again from 0. */
fun AdQueue.resetFailuresIfNewDay(adUnitId: String) {
    val today = getTodayDate()
    var last: String? = today
    editUnitMap<String>(AdStorageKey.SharedAdConsecutiveLoadFailuresCountByAdUnitIdLastDate, { getTracker().decodeFromString(it) }, { getTracker().encodeToString(it) }) {
        last = it.put(adUnitId, today)
    }
    if (last != null && last != today) resetConsecutiveLoadFailures(adUnitId)
}
