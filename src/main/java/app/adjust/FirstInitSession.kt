package app.adjust

import app.network.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine initAdjust launches on IO: stores the flag in secondaryInstance. */
class FirstInitSession(arity: Int, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreferenceStore.secondaryInstance.writeBoolean("adjust_first_init_done",true)
    }
}
