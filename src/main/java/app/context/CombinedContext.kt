/*
 * Holds an immutable chain of coroutine context elements, with the newest element in element and
 * everything older in left. Lookups and removal start at the newest element and walk down the left
 * chain. Fold visits the oldest element first, so toString lists elements in insertion order.
 * Equality and hashing ignore order.
 */
package app.context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext

public class CombinedContext constructor(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    /**
     * Folds left first and then applies operation to element: for left A and element B, the result
     * is op(op(initial, A), B).
     */
    override fun <R> fold(initial: R, operation: Function2<R, CoroutineContext.Element, R>): R {
        return operation.invoke(left.fold(initial, operation), element)
    }

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var cur = this
        while (true) {
            cur.element.get(key)?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        // Returns the same instance when nothing was removed, and returns element alone when
        // nothing is left beside it.
        return when {
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    /**
     * A sum, so contexts holding the same elements in a different order hash alike, matching
     * equals.
     */
    public override fun hashCode(): Int = left.hashCode() + element.hashCode()

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedContext) return false
        // Both chains must have the same length before comparing their elements
        var sizeOther = 0
        var l: CoroutineContext = other.left; while (l is CombinedContext) { sizeOther++; l = l.left }
        var sizeThis = 0
        l = left; while (l is CombinedContext) { sizeThis++; l = l.left }
        if (sizeOther != sizeThis) return false
        var cur: CombinedContext = this
        while (true) {
            if ((other[cur.element.key] ?: return false) != cur.element) return false
            val n = cur.left
            if (n !is CombinedContext) return (other[(n as CoroutineContext.Element).key] ?: return false) == n
            cur = n
        }
    }

    override fun toString(): String = "[" + fold("") { acc: String, element -> "${ if (acc.isEmpty()) "" else "$acc, "}${element}" } + "]"
}
