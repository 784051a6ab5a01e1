/*
 * Handles the two buttons of the bottom-sheet overlay guide in GuideDialog. Type 0 dismisses the
 * dialog. Any other type logs a click and, when the dialog's activity passes isActivityValid,
 * stores a MultiActionSupplier as the permission screen's callback and starts that screen, leaving
 * the dialog showing.
 */
package app.floatwindow

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.chat.MultiActionSupplier
import app.network.dismissSafely
import app.util.isActivityValid
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan

class GuideButtonClick(
    val dialog: GuideDialog,
    val type: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (type) {
            0 -> dialog.dismissSafely()
            else -> {
                AnalyticsTracker.logEvent(null as Bundle?, "overlay_perm_guide_dialog_click")
                if (dialog.activity.isActivityValid()) {
                    dialog.activity?.let { activity ->
                        com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan.permissionCallback =
                            MultiActionSupplier(dialog, 22)
                        val intent = Intent(activity, com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan::class.java)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
