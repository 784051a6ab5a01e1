/*
 * Finishes a SettingGuideActivity five seconds after being invoked; ActivityFinisher exposes this
 * suspend function as a coroutine block and ignores its completion argument.
 */
package app.floatwindow

import app.util.isNotFinishing
import com.garbetro.lannbible.notifier.floatwindow.SettingGuideActivity
import kotlinx.coroutines.delay

internal suspend fun finishAfterDelay(activity: SettingGuideActivity) {
    // delay is cancellable, so cancelling the scope here means finish never runs.
    delay(5000)

    if (activity.isNotFinishing) {
        activity.finish()
    }
}

/** The 5 s self-close of [SettingGuideActivity], launched from Java. */
class ActivityFinisher(
    private val activity: SettingGuideActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = finishAfterDelay(activity)
}
