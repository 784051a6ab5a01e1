/*
 * Calls NewUserTracker.reportNotifyPermission from within a suspending function.
 */
package app.guide

import com.garbetro.lannbible.base.NewUserTracker

internal suspend fun newUserTrackingCoroutine() {
    NewUserTracker.reportNotifyPermission()
}
