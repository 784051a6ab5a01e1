/*
 * Sets the notifier's last show time from preferences and reloads today's show count, keeping the
 * stored total only when that time falls on today.
 */
package app.bible.reading

import android.text.format.DateUtils
import app.network.PreferenceStore

internal suspend fun interstitialShowCountLoader() {
    val pref = PreferenceStore.secondaryInstance
    val lastDayCount = AbstractNotifier.dayCount
    AbstractNotifier.globalLastNotifyTime = pref.readLong("n_f_c_base_show_last_time", 0L)
    val ofToday = AbstractNotifier.globalLastNotifyTime > 0
            && DateUtils.isToday(AbstractNotifier.globalLastNotifyTime)
    AbstractNotifier.dayCount = if (ofToday) {
        pref.readInt("n_f_c_total_show_count", 0)
    } else {
        // A zero time or one from an earlier day also resets the stored total, so tomorrow's count
        // starts at zero.
        pref.writeInt("n_f_c_total_show_count", 0)
        0
    }
}
