/*
 * Shows the rating dialog only for an active activity, then records the show time on the IO
 * dispatcher.
 */
package rating

import androidx.fragment.app.FragmentActivity
import app.util.ActivityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showGuide(activity: FragmentActivity) {
    if (!ActivityUtils.isActive(activity)) {
        return
    }
    // Exceptions are swallowed. If show throws, the time is not written, so a later check may try
    // again the same day.
    runCatching {
        FiveStarGuideDialog().show(activity.supportFragmentManager, "five_star_guide")
        // 保存今天已经显示过的标记
        withContext(Dispatchers.IO) {
            saveShowTime()
        }
    }.onFailure {
        //ignore
    }
}
