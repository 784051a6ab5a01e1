package app.event

/**
 * An atomically replaced reference; `value` is read directly as well.
 */
class LockHolder<T> {
    @JvmField
    @Volatile
    var value: T? = null

    fun get(): T? = value

    @Synchronized
    fun set(newValue: T?) {
        value = newValue
    }

    /** Sets the value only while none is held. */
    @Synchronized
    fun trySet(newValue: T?): Boolean {
        if (value != null) return false
        value = newValue
        return true
    }
}
