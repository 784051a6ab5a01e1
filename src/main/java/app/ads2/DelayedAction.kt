/*
 * Stores an action that run() calls once its delay has passed; if the coroutine is cancelled
 * during the delay, the action is skipped.
 */
package app.ads2

import kotlinx.coroutines.delay

class DelayedAction(
    private val delayMillis: Long,
    private val action: () -> Unit
) {
    suspend fun run() {
        delay(delayMillis)
        this.action()
    }
}
