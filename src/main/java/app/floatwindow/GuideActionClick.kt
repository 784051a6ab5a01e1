/*
 * Handles taps on the buttons of the centered overlay-permission prompt from GuideDialog. Type 0
 * opens the permission screen, and any other type only dismisses the dialog. For type 0 it logs an
 * event keyed to the dialog's type, stores a MultiActionSupplier as the permission screen's static
 * callback, and then starts that screen.
 */
package app.floatwindow

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.chat.MultiActionSupplier
import app.network.dismissSafely
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan

class GuideActionClick(
    val dialog: GuideDialog,
    val type: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            0 -> {
                dialog.dismissSafely()
                val activity = dialog.activity
                // A dialog built with the Context constructor has no activity unless a caller
                // assigns one, so in that case the tap only dismisses.
                if (activity != null) {
                    if (dialog.type == GuideDialog.TYPE_HOME) {
                        AnalyticsTracker.logEvent(null as Bundle?, "fw_perm_tip_home_setting_click")
                    } else if (dialog.type == GuideDialog.TYPE_RESULT) {
                        val param = Bundle().apply { putString("subType", dialog.extra as String? ?: "") }
                        AnalyticsTracker.logEvent(param, "fw_perm_tip_result_setting_click")
                    }
                    OverlayPermInvisibleMan.permissionCallback = MultiActionSupplier(dialog, 23)
                    activity.startActivity(Intent(activity, com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan::class.java))
                }
            }
            1 -> dialog.dismissSafely()
            else -> dialog.dismissSafely()
        }
    }
}
