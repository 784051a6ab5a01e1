package F7

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/** kotlinx.coroutines' main dispatcher (MainDispatcherLoader.dispatcher) under the name the decompiled Java callers use. */
object n_2 {
    @JvmField
    val a: MainCoroutineDispatcher = Dispatchers.Main
}
