/*
 * Uploads a reflection for the activity's pending entry, hides the loading indicator on Main, and
 * then branches on the upload result. Success marks the entry as reflected in preferences, posts
 * saveReflectionsSucceed and finishes the activity, while failure shows a service-failure toast.
 */
package app.pray.ui

import app.devotion.DevotionRepository
import app.devotion.PrayRecorder
import app.event.EventBus
import app.network.putBooleanPref
import app.network.showToast
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveReflections(activity: PrayerReflectionsActivity, content: String) {
    // With no pending entry, the function returns before hiding loading or clearing isSaving.
    val pendingEntry = activity.pendingEntry ?: return
    val notMorning = !DevotionRepository.isMorning()
    // The date is formatted as eight digits, year then month then day, in the default locale.
    val dateStr = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis())
    val ok = PrayRecorder.instance.uploadPrayData(pendingEntry.data, content, notMorning, dateStr)
    withContext(Dispatchers.Main) {
        activity.hideLoading()
    }
    if (ok) {
        // Spaces become underscores, so an index of "a b" gives the key key_reflections_a_b.
        val docId = pendingEntry.index.replace(" ", "_")
        putBooleanPref("key_reflections_$docId", true)
        EventBus.get("saveReflectionsSucceed").postValue(true)
        activity.finish()
    } else withContext(Dispatchers.Main) {
        showToast(activity, activity.getString(R.string.failure_service))
    }
    // isSaving is cleared after either outcome of the upload.
    activity.isSaving = false
}
