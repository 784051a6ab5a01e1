package A7

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** kotlinx.coroutines' CoroutineScope(context) and launch under the names the decompiled callers use. */
object G_2 {
    @JvmStatic
    fun b(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** launch; bit 1 of [mask] leaves the context at its default, bit 2 the start. */
    @JvmStatic
    fun w(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(if (mask and 1 != 0) EmptyCoroutineContext else context!!, if (mask and 2 != 0) CoroutineStart.DEFAULT else start!!, block)

    /** MainScope(): a scope on the main thread with a SupervisorJob. */
    @JvmStatic
    fun d(): CoroutineScope = kotlinx.coroutines.MainScope()
}
