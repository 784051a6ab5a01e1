/*
 * Turns touches on two settings rows into actions, acting only on ACTION_UP and consuming every
 * event. Index 0 leads to notification setup: the system notification settings, the notification
 * guide screen, or a POST_NOTIFICATIONS request, in that order of preference. Any other index
 * handles the overlay permission and logs each tap with the current grant state.
 */
package app.reflections

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import app.permission.PermissionUtils
import app.util.ActivityUtils
import app.base.AnalyticsTracker
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideMainActivity
import app.guide2.GuideNotificationHelper

internal class SettingTouchListener(
    private val activity: SettingActivity,
    private val index: Int
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (index == 0) {
            if (event.action == MotionEvent.ACTION_UP) {
                // When the helper says settings should open, that choice wins; otherwise the guide
                // opens only if notifications can already be posted, else the runtime permission
                // is requested, and its result comes back to the activity with request code 153.
                if (ActivityUtils.shouldOpenNotificationSettings()) {
                    GuideNotificationHelper.openNotificationSettings(activity)
                } else {
                    if (GuideNotificationHelper.canPostNotifications(activity)) {
                        val intent = Intent(activity, NotificationGuideMainActivity::class.java)
                        intent.putExtra("from", "setting")
                        activity.startActivity(intent)
                    } else {
                        val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
                        activity.requestPermissions(permissions, 153)
                    }
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            val overlayGranted = PermissionUtils.canDrawOverlays()
            val params = Bundle().apply { putBoolean("granted", overlayGranted) }
            AnalyticsTracker.trackAnalyticsEvent(params, "overlay_perm_switch_click")

            // If the permission is already granted, the tap opens the system overlay settings;
            // runCatching swallows the failure if no activity handles that intent.
            if (overlayGranted) {
                runCatching {
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                }
            } else {
                // 显示隐形的页面去申请权限
                OverlayPermInvisibleMan.permissionCallback = SettingActionFunction(activity, 2)
                activity.startActivity(Intent(activity, OverlayPermInvisibleMan::class.java))
            }
        }
        // Returning true for every action, the down event included, keeps the rest of the gesture
        // coming to this listener and stops the view's own touch and click handling.
        return true
    }
}
