package app.adjust

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope

class FirstInitSession {
    context(_: CoroutineScope)
    /**
     * Needs a CoroutineScope context receiver and stores the flag in secondaryInstance.
     */
    suspend fun markFirstInitDone() {
        PreferenceStore.secondaryInstance.writeBoolean("adjust_first_init_done",true)
    }
}
