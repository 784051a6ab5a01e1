package app.floatwindow

import android.content.Intent
import app.util.isActivityValid
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import com.garbetro.lannbible.notifier.floatwindow.SettingGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// After a short delay, opens the setting guide on top of the permission screen if it is still alive.
class SettingGuideLaunchCoroutine(
    val owner: com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
) : suspend (CoroutineScope) -> Unit {
    constructor(owner: OverlayPermInvisibleMan, @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?) : this(owner)

    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling the scope during the 450 ms wait skips the launch.
        delay(450L)
        // The check comes after the delay because the owner may finish while waiting, and then no
        // guide is started.
        if (owner.isActivityValid()) {
            val intent = Intent(owner, com.garbetro.lannbible.notifier.floatwindow.SettingGuideActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
            owner.startActivity(intent)
        }
    }
}
