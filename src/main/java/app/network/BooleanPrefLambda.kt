package app.network

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reads a boolean preference of the state store; callers run it with runBlocking. */
class BooleanPrefLambda(private val key: String, private val enabled: Boolean, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Boolean {

    override suspend operator fun invoke(scope: CoroutineScope): Boolean = PreferenceStore.readBoolean(key, enabled)
}
