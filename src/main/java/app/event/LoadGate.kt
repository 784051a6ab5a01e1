package app.event

import java.util.concurrent.atomic.AtomicBoolean

/**
 * An atomic flag used as a gate: the caller whose compareAndSet (under any of its names) moves the
 * flag wins; every other caller is refused until it is moved back.
 */
class LoadGate : AtomicBoolean() {
    fun isBusy(): Boolean = get()

    fun tryAcquire(expect: Boolean, update: Boolean): Boolean = compareAndSet(expect, update)

    fun tryTransition(expect: Boolean, update: Boolean): Boolean = compareAndSet(expect, update)

    fun allow(expect: Boolean, update: Boolean): Boolean = compareAndSet(expect, update)

    fun update(expect: Boolean, update: Boolean): Boolean = compareAndSet(expect, update)
}
