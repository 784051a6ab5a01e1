/*
 * Offers a main-looper Handler and a looper-comparison main-thread check. It also runs repeating
 * tasks, each on a new Timer that starts without delay.
 */
package app.ads2

import android.os.Handler
import android.os.Looper
import java.util.Timer

internal object MainThread {
    val mainHandler = Handler(Looper.getMainLooper())
    val isMainThread get() = Looper.getMainLooper() == Looper.myLooper()
    fun scheduleRepeating(interval: Long, task: () -> Unit) {
        Timer().schedule(DelayedTask(task, 0), 0, interval)
    }
}
