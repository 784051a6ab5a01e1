package app.floatwindow

import com.garbetro.lannbible.base.NewUserTracker
import kotlinx.coroutines.CoroutineScope

/**
 * Calls NewUserTracker.reportOverlayPermission() from a coroutine; the scope is not used.
 */
class NewUserTrackingJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewUserTracker.reportOverlayPermission()
    }
}
