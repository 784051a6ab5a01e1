package tracking

import app.ads2.Cancellable
import java.util.concurrent.ConcurrentHashMap

/**
 * The ad shows in flight, keyed by their start time: a show is tracked when it starts, and leaves
 * when it ends or its screen is destroyed.
 */
class LoadTracker(private val name: String?) {
    private val pending = ConcurrentHashMap<Long, Cancellable>()

    fun track(startTime: Long, handle: Cancellable) {
        pending[startTime] = handle
    }

    fun recordLoadEnd(startTime: Long) {
        pending.remove(startTime)
    }

    fun remove(startTime: Long) {
        pending.remove(startTime)
    }
}
