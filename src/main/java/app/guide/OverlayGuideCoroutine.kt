/*
 * Decides whether to show the overlay guide, based on when it was last shown and an interval in
 * whole days. It reads the last show time from the secondary preference store. With no stored time
 * the guide shows. Otherwise the guide shows once the current time reaches midnight of the last
 * show day plus intervalDays. If the activity is no longer alive, nothing is shown. Otherwise the
 * activity shows either the overlay guide or the progress view.
 */
package app.guide

import android.view.View
import app.keepalive.TagSupplier
import app.network.ignoreTag
import app.network.PreferenceStore
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import java.util.Calendar

internal suspend fun overlayGuideCoroutine(
    activity: PrivacyGuideActivity,
    intervalDays: Int,
) {
    val prefs = PreferenceStore.secondaryInstance
    val lastShowTime = prefs.readLong("splash_overlay_guide_show_time_ms", 0L)
    // A stored value of zero or less counts as never shown.
    val shouldShow = if (lastShowTime <= 0L) {
        ignoreTag({ "overlay guide not shown yet, lastShowTime=$lastShowTime" }, TagSupplier(16))
        true
    } else {
        // For example, a last show at 15:30 on day 10 with an interval of 1 gives 00:00 on day 11,
        // so the guide shows from that midnight on.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = lastShowTime
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DAY_OF_YEAR, intervalDays)
        val now = System.currentTimeMillis()
        ignoreTag({ "now=$now, next overlay guide time=${calendar.timeInMillis}" }, TagSupplier(16))
        now >= calendar.timeInMillis
    }
    if (!ActivityUtils.isAlive(activity)) return
    if (shouldShow) {
        activity.viewBinding.clProgress.visibility = View.VISIBLE
        activity.showOverlayGuide()
    } else {
        activity.showProgress()
    }
}
