/*
 * Runnable that starts NotificationGuideActivity from a NotificationGuideMainActivity with
 * FLAG_ACTIVITY_NEW_TASK. Kind 0 and every other kind build and start the same intent, so the
 * value passed for kind does not change what opens. The activity is held strongly until the
 * runnable is dropped.
 */
package app.guide2

import android.content.Intent
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideActivity
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideMainActivity

// 打开通知引导页
class GuideLaunchRunnable(
    private val activity: NotificationGuideMainActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        val act = activity
        when (kind) {
            0 -> {
                val itemIntent = Intent(act, NotificationGuideActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                act.startActivity(itemIntent)
            }
            else -> {
                val itemIntent = Intent(act, NotificationGuideActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                act.startActivity(itemIntent)
            }
        }
    }
}
