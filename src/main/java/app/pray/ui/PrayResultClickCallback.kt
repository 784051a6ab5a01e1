/*
 * Handles prayer-result events by index. Index 0 stores the received prayer and refreshes the
 * reflections hint from its index. Any other index shows a floating-window permission tip and
 * launches PrayResultSuspendLoader on the IO dispatcher in the activity's lifecycle scope.
 */
package app.pray.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.daily.PrayUiData
import app.media.MediaHelpers
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrayResultClickCallback(
    val activity: PrayResultTaskActivity,
    val index: Int,
) : (Any?) -> Any {

    override fun invoke(p0: Any?): Any = when (index) {
        0 -> {
            activity.currentPrayer = p0 as PrayUiData?
            p0?.let { activity.updateReflectionsHint(it.index) }
            Unit
        }

        else -> {
            val view = p0 as View
            MediaHelpers.showFloatWindowPermTip(activity, "type_result", "pray")
            activity.lifecycleScope.launch(Dispatchers.IO, block = PrayResultSuspendLoader(activity))
            Unit
        }
    }
}
