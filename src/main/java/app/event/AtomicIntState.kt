package app.event

/**
 * An atomically updated int; `value` is read directly as well.
 */
class AtomicIntState(@JvmField @Volatile var value: Int) {
    fun value(): Int = value

    @Synchronized
    fun compareAndSet(expect: Int, update: Int): Boolean {
        if (value != expect) return false
        value = update
        return true
    }

    fun transition(expect: Int, update: Int): Boolean = compareAndSet(expect, update)

    @Synchronized
    fun increment(): Int = ++value
}
