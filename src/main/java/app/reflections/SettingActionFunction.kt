/*
 * Runs one of three settings screen actions, picked by the index given at construction. Index 0
 * closes the screen, index 1 makes clAdPrivacy visible, and any other index acts as the overlay
 * permission callback.
 */
package app.reflections

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.permission.PermissionUtils
import com.garbetro.lannbible.base.NewUserTracker
import com.garbetro.lannbible.module.mine.view.SettingActivity
import app.base.AnalyticsTracker
import kotlinx.coroutines.launch

internal class SettingActionFunction(
    private val activity: SettingActivity,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        when(index) {
            0 -> activity.finish()
            1 -> {
                activity.viewBinding.clAdPrivacy.visibility = View.VISIBLE
            }
            else -> {
                // The callback re-checks the permission itself and does nothing while it is still
                // denied. When it is granted, it logs the event tagged from=setting and reports it
                // in the activity's lifecycleScope, which cancels the report if the activity is
                // destroyed first.
                val overlayGranted = PermissionUtils.canDrawOverlays()
                if (overlayGranted) {
                    val paramsFrom = Bundle().apply { putString("from", "setting") }
                    AnalyticsTracker.trackAnalyticsEvent(paramsFrom, "overlay_perm_got")
                    activity.lifecycleScope.launch {
                        NewUserTracker.reportOverlayPermission()
                    }
                }
            }
        }
    }
}
