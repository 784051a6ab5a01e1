/*
 * Wraps a click action so that clicks within 500 ms of the last accepted one are dropped, timed
 * either per view or across all views, chosen by mode.
 */
package app.network

import android.os.SystemClock
import android.view.View

class ClickDebouncer(
    private val mode: Int,
    private val action: (View) -> Unit,
) : android.view.View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Debounce per view, keyed by its hash code
                val now = SystemClock.elapsedRealtime()
                val last = cache[view.hashCode()] ?: 0L
                // A view with no recorded time reads 0, so its first click passes; a click at 1200
                // ms after one at 900 ms is 300 apart and ignored.
                if (now - last < 500) return
                cache[view.hashCode()] = now
                action(view)
            }
            else -> {
                // Debounce shared by all views
                val now = SystemClock.elapsedRealtime()
                // Here a gap of exactly 500 ms is still dropped, while the per-view branch lets it
                // through.
                if (now - lastShownMillis <= 500) return
                lastShownMillis = SystemClock.elapsedRealtime()
                action(view)
            }
        }
    }
}
