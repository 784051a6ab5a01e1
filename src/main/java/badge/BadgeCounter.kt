package badge

import android.app.NotificationManager
import android.text.format.DateUtils
import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Counts the notices shown today for the app badge, stored under "badge_log" and "badge_date".
 */
class BadgeCounter {
    lateinit var notificationManager: Lazy<NotificationManager>
    var counter = 0
    var badgeDate = 0L

    /**
     * Counts one more notice; the first one of a new day starts again at 1.
     */
    fun updateTagAndLocalLog() {
        if (!DateUtils.isToday(badgeDate)) counter = 0
        counter++
        badgeDate = System.currentTimeMillis()
        CoroutineScope(Dispatchers.IO).launch {
            PreferenceStore.secondaryInstance.writeInt("badge_log", counter)
            PreferenceStore.secondaryInstance.writeLong("badge_date", badgeDate)
        }
    }
}
