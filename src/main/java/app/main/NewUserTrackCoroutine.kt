/*
 * Suspends while reporting the notification permission state to NewUserTracker.
 */
package app.main

import com.garbetro.lannbible.base.NewUserTracker

suspend fun newUserTrackCoroutine() {
    NewUserTracker.reportNotifyPermission()
}
