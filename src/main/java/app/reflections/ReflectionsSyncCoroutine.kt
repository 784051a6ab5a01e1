package app.reflections

import app.devotion.PrayRecorder
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * checkTimezone runs on the caller's dispatcher; the result and page are then applied to the
 * activity on the Main thread.
 */
suspend fun reflectionsSyncCoroutine(attempt: Long, activity: PrayerReflectionsListActivity, page: Int) {
    val result = PrayRecorder.altInstance.checkTimezone(attempt)
    withContext(Dispatchers.Main, ReflectionsUpdateCoroutine(result, activity, page))
}
