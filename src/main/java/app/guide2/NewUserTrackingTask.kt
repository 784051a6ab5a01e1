/*
 * Suspend entry for NewUserTracker's notification-permission report, launched after a grant.
 */
package app.guide2

import com.garbetro.lannbible.base.NewUserTracker

// 在协程中调用 NewUserTracker 上报。
suspend fun newUserTrackingTask() {
    NewUserTracker.reportNotifyPermission()
}
