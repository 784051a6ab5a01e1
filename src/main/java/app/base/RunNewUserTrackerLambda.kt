/*
 * Suspend function object that ignores its CoroutineScope and only calls
 * NewUserTracker.startTracking().
 */
package app.base

import kotlinx.coroutines.CoroutineScope
import com.garbetro.lannbible.base.NewUserTracker

class RunNewUserTrackerLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewUserTracker.startTracking()
    }
}
