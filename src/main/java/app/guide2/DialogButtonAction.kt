/*
 * Click handler for the notification guide dialog's buttons, chosen by kind. Kind 0 opens
 * NotificationGuideMainActivity with the extra from=guide, logs a click event and dismisses the
 * dialog. Any other kind only dismisses.
 */
package app.guide2

import android.content.Intent
import android.view.View
import app.base.AnalyticsTracker
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideMainActivity

class DialogButtonAction(
    private val owner: GuideDialogFragment,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(it: View) {
        when (kind) {
            0 -> {
                // "开启" 按钮
                val context = owner.activity
                // If the fragment has no activity, nothing is launched or logged, but the dialog
                // is still dismissed below.
                context?.let {
                    val intent = Intent(it, NotificationGuideMainActivity::class.java)
                    intent.putExtra("from", "guide")
                    it.startActivity(intent)
                    AnalyticsTracker.trackAnalyticsEvent(
                        null,
                        "noti_perm_guide_dialog_click"
                    )
                }
                owner.dismiss()
            }
            else -> {
                // 关闭按钮
                owner.dismiss()
            }
        }
    }
}
