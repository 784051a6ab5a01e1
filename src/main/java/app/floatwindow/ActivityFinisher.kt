package app.floatwindow

import app.util.isNotFinishing
import com.garbetro.lannbible.notifier.floatwindow.SettingGuideActivity
import kotlinx.coroutines.delay

internal suspend fun finishAfterDelay(activity: SettingGuideActivity) {
    // If the caller's coroutine is cancelled during this five-second wait, the finish is skipped.
    delay(5000)

    if (activity.isNotFinishing) {
        activity.finish()
    }
}
