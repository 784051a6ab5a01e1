package app.executor

import android.animation.ValueAnimator
import android.widget.TextView
import app.util.cancelSafely

/**
 * Counts the number shown in the text view up (or down) to count. The animator is kept in the
 * view's tag, so a new count or a destroyed screen cancels the running one.
 */
fun TextView.animateCountText(count: Int) {
    (tag as? ValueAnimator)?.cancelSafely()
    val from = text.toString().toIntOrNull() ?: count
    tag = ValueAnimator.ofInt(from, count).apply {
        duration = 500L
        addUpdateListener { text = it.animatedValue.toString() }
        start()
    }
}
