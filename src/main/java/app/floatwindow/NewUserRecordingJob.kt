package app.floatwindow

import com.garbetro.lannbible.base.NewUserTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Calls NewUserTracker.reportOverlayPermission(), the same as NewUserTrackingJob; the scope is not used.
 */
class NewUserRecordingJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewUserTracker.reportOverlayPermission()
    }
}
