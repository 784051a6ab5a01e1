/*
 * Suspending wrapper that only forwards to NewUserTracker.reportDevotionAmen.
 */
package app.pray.ui

import com.garbetro.lannbible.base.NewUserTracker

internal suspend fun newUserTrackCoroutine() {
    NewUserTracker.reportDevotionAmen()
}
