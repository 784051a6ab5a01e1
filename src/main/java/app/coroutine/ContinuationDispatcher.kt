/*
 * Base for coroutine dispatchers that act as their own ContinuationInterceptor context element and
 * route all work through the abstract dispatch. Context lookups and removals accept the plain
 * ContinuationInterceptor key or a DispatcherKey. For a DispatcherKey, the key's factory decides
 * whether this element answers. limitedParallelism wraps dispatch in an Executor, so the
 * parallelism limit comes from kotlinx.coroutines.
 */
package app.coroutine

import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

abstract class ContinuationDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    companion object{
        /**
         * Its factory, ActionFunction(0), returns any ContinuationDispatcher it is given, so get
         * with this key yields the dispatcher itself.
         */
        val key = DispatcherKey(ContinuationInterceptor, ActionFunction(0))
    }

    @Suppress("UNCHECKED_CAST")
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?{
        return when {
            key is DispatcherKey -> {
                // this.key is ContinuationInterceptor, so a DispatcherKey matches when its topKey
                // is ContinuationInterceptor; the factory then maps this element to the result or
                // to null.
                if(this.key === key || key.topKey === this.key){
                    (key.keyFactory(this) as? E)
                } else {
                    null
                }
            }
            ContinuationInterceptor === key -> this as E
            else -> null
        }
    }

    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun dispatchYield(
        context: CoroutineContext,
        block: Runnable
    ) = dispatch(context, block)

    /**
     * Dispatches by default; a dispatcher that runs blocks in place overrides this.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return when {
            key is DispatcherKey -> {
                // The element is removed only when the key matches and its factory accepts this
                // element; otherwise the context stays unchanged.
                if((this.key === key || key.topKey === this.key) && key.keyFactory(this) != null){
                    EmptyCoroutineContext
                } else {
                    this
                }
            }
            ContinuationInterceptor === key -> EmptyCoroutineContext
            else -> this
        }
    }

    open fun limitedParallelism(
        parallelism: Int,
        name: String? = null
    ): CoroutineDispatcher {
        // At most parallelism blocks run at once through this dispatcher.
        return Executor { dispatch(EmptyCoroutineContext, it) }.asCoroutineDispatcher()
            .limitedParallelism(parallelism, name)
    }

    /**
     * Class simple name plus the identity hash in hex, such as "MainDispatcher@1b6d3586".
     */
    override fun toString(): String = "${javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
}
