package app.reflections

import app.devotion.PrayRecorder
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * checkTimezone (the backend's delete of reflection id) runs on the caller's dispatcher; once it
 * succeeds the row at position leaves the list on the Main thread.
 */
suspend fun reflectionsSyncCoroutine(attempt: Long, activity: PrayerReflectionsListActivity, page: Int) {
    val result = PrayRecorder.altInstance.checkTimezone(attempt)
    withContext(Dispatchers.Main) {
        if (result) {
            activity.adapter.items.removeAt(page)
            activity.adapter.notifyDataSetChanged()
        }
    }
}
