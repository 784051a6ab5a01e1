/*
 * Stops if the prompt was already completed or already shown today, otherwise shows it on the main
 * thread. The default timestamp of 0 never counts as today, so a first run shows the prompt.
 */
package rating

import android.text.format.DateUtils
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.PreferenceStore

suspend fun checkGuide(activity: FragmentActivity) {
    val store = PreferenceStore.secondaryInstance
    val done = store.readBoolean("five_star_guide_done", false)
    if (done) {
        return
    }
    val isSameDay = DateUtils.isToday(store.readLong("five_star_guide_last_show_time", 0L))
    if (isSameDay) {
        return
    }
    withContext(Dispatchers.Main) {
        showGuide(activity)
    }
}
