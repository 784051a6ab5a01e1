package pool

import androidx.core.util.Pools

/**
 * Array backed object pool; the most recently released instance is acquired first.
 */
open class ObjectPool<T : Any> : Pools.Pool<T> {
    /**
     * Slots 0 until size hold pooled instances; every slot at or above size is null.
     */
    private var size: Int = 0
    private val items: Array<Any?>
    private val lifo: Boolean

    /**
     * Create a new pool holding up to 256 instances.
     */
    constructor() {
        this.lifo = true
        // Default capacity is 256; releases beyond that return false.
        this.items = Array(256) { null }
    }

    /**
     * Create a new pool.
     *
     * @param maxSize The max pool size
     */
    constructor(maxSize: Int) {
        this.lifo = false
        require(maxSize > 0) { "The max pool size must be > 0" }
        this.items = Array(maxSize) { null }
    }

    /**
     * Unlike release, this skips the duplicate check and drops the entry silently when the pool is
     * full.
     */
    fun push(pool: T) {
        if (size < items.size) {
            items[size] = pool
            size++
        }
    }

    /**
     * Release an object to the pool.
     *
     * @param instance The instance to release
     * @return If the instance was successfully released
     */
    override fun release(instance: T): Boolean {
        // Identity scan over every pooled item, so re-releasing the same instance throws
        // IllegalStateException.
        check((0 until size).none { items[it] === instance }) { "Already in the pool!" }
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        // The pool is full, so the caller keeps ownership of the instance.
        return false
    }

    /**
     * Acquire an object from the pool.
     *
     * @return The instance
     */
    override fun acquire(): T? {
        // Both branches pop the top slot, so the last instance released is always acquired first.
        if (!lifo) {
            if (size > 0) {
                val element = items[size - 1]
                // Clearing the slot stops the pool from holding a reference to an instance it has
                // handed out.
                items[size - 1] = null
                size--
                // Pools created with a max size expect a non-null element here.
                return element as T
            }
        } else {
            if (size > 0) {
                val element = items[size - 1]
                items[size - 1] = null
                size--
                return element as T?
            }
        }
        return null
    }
}
