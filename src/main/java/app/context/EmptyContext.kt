/*
 * A context with no elements: lookups find nothing, fold returns its initial value, and adding a
 * context yields that context unchanged.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

public object EmptyContext : CoroutineContext, Serializable {
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null
    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R = initial
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this
    /**
     * Zero fits the empty sum used by CombinedContext.hashCode.
     */
    public override fun hashCode(): Int = 0
    public override fun toString(): String = "EmptyCoroutineContext"
}
