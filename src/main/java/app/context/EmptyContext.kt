package app.context

import java.io.Serializable

public object EmptyContext : CoroutineContext, Serializable {
    override fun <E : ContextElement> get(key: ContextKey<E>): E? = null
    override fun <R> fold(initial: R, operation: Function2<R, ContextElement, R>): R = initial
    /**
     * Adding to the empty context yields the other context itself, never a combined one.
     */
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: ContextKey<*>): CoroutineContext = this
    /**
     * Hash 0 adds nothing to a sum of hashes.
     */
    public override fun hashCode(): Int = 0
    public override fun toString(): String = "EmptyCoroutineContext"
}
