/*
 * Polls for overlay permission every 300 ms on behalf of OverlayPermInvisibleMan. Each pass
 * checks, in order, a timeout, whether man has stopped being isNotFinishing, and
 * DeviceUtils.isOverlayAllowed. When permission is granted, it clears the shared
 * SettingGuideActivity.activeInstance and relaunches OverlayPermInvisibleMan.
 */
package app.floatwindow

import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import app.util.isNotFinishing
import device.DeviceUtils
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import com.garbetro.lannbible.notifier.floatwindow.SettingGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls every 300 ms until the permission is granted, the activity is going away, or it has
 * stayed in the STARTED state for more than three seconds. Failures are swallowed.
 */
internal suspend fun watchOverlayPermission(man: OverlayPermInvisibleMan, scope: CoroutineScope) {
    // Timed with elapsedRealtime, which is monotonic, so wall-clock changes cannot shorten or
    // stretch the three-second limit.
    val waitStartTime = SystemClock.elapsedRealtime()

    runCatching {
        while (true) {
            if (!scope.isActive) {
                break
            }
            delay(300)
            // The timeout fires only if man is exactly STARTED when checked; for example, if it is
            // RESUMED at 3.3 s, polling goes on.
            if (man.lifecycle.currentState == Lifecycle.State.STARTED && SystemClock.elapsedRealtime() - waitStartTime > 3000) {
                // On the timeout path, the static permissionCallback runs before man is finished,
                // and only if it is set.
                OverlayPermInvisibleMan.permissionCallback?.invoke()

                if (man.isNotFinishing) {
                    man.finish()
                }

                break
            }

            if (!man.isNotFinishing) {
                break
            }

            if (DeviceUtils.isOverlayAllowed()) {
                val existingInstance = SettingGuideActivity.activeInstance?.get() as SettingGuideActivity?

                if (existingInstance != null && existingInstance.isNotFinishing) {
                    existingInstance.finish()
                    // Cleared only when that instance was finished here.
                    SettingGuideActivity.activeInstance = null
                }

                // Starts the same activity class from itself, then stops polling.
                man.startActivity(Intent(man, OverlayPermInvisibleMan::class.java))
                break
            }
        }
    }
}

/** [watchOverlayPermission] as the coroutine block OverlayPermInvisibleMan launches. */
class OverlayPermissionWatcher(
    private val man: OverlayPermInvisibleMan,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = watchOverlayPermission(man, scope)
}
