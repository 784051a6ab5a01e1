package app.network

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Reads an int preference of the state store; callers run it with runBlocking. */
class IntPrefLambda(private val key: String, private val value: Int, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Int {

    override suspend operator fun invoke(scope: CoroutineScope): Int = PreferenceStore.readInt(key, value)
}
