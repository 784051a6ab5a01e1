/*
 * Reports a prayer amen event to NewUserTracker each time it runs as a suspending block.
 */
package app.pray.ui

import com.garbetro.lannbible.base.NewUserTracker
import kotlinx.coroutines.CoroutineScope

class NewUserTrackerCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewUserTracker.reportPrayAmen()
    }

}
