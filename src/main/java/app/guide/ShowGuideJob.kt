package app.guide

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Stamps when overlay guide 1 was shown; overlayGuideCoroutine counts the interval from it. */
class ShowGuideJob(kind: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreferenceStore.secondaryInstance.writeLong("splash_overlay_guide_show_time_ms", System.currentTimeMillis())
    }
}
