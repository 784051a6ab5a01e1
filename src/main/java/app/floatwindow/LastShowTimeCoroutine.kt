package app.floatwindow

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope

// Stores the current time as the moment the float window guide was last shown.
class LastShowTimeCoroutine : suspend (CoroutineScope) -> Unit {
    /**
     * The key is used exactly as spelled; changing it would lose the stored time.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        PreferenceStore.putLong("float_widow_guide_last_show_time", System.currentTimeMillis())
    }
}
