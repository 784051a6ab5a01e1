package app.floatwindow

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, then plays a haptic tick on the view.
class HapticFeedbackCoroutine(
    val view: View
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the scope is cancelled during the 200 ms wait, no feedback plays.
        delay(200L)
        view.performHapticFeedback(0)
    }
}
