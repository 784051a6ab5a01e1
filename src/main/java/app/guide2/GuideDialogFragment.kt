/*
 * Shows the notification-permission guide dialog. After the base class sets up the view, it dims
 * the background to 0.55 and wires the open and close buttons to DialogButtonAction kinds 0 and 1.
 * It then stores today's show time through GuideNotificationHelper, so the daily check skips the
 * guide until tomorrow, and logs a show event.
 */
package app.guide2

import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.base.BaseDialogFragment
import app.network.bindClickListener as bindClick
import com.garbetro.lannbible.databinding.FragmentNotificationGuideBinding

// 通知引导 Dialog
class GuideDialogFragment : BaseDialogFragment<FragmentNotificationGuideBinding>() {

    override fun getBindingInflater() = GuideBindingInflater

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dimAmount = 0.55f

        // "开启" 按钮
        binding?.openButton?.let { openButton ->
            openButton.bindClick(DialogButtonAction(this, 0))
        }
        // 关闭按钮
        binding?.closeButton?.let { closeButton ->
            closeButton.bindClick(DialogButtonAction(this, 1))
        }

        GuideNotificationHelper.launchShowTimeCheck()
        AnalyticsTracker.trackAnalyticsEvent(null, "noti_perm_guide_dialog_show")
    }
}
