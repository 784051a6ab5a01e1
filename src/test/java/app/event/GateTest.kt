/*
 * Checks that LoadGate admits one caller until it is moved back to open, that LockHolder keeps
 * only its first value, and that AtomicIntState changes only from the expected value.
 */
package app.event

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GateTest {

    @Test
    fun gateLetsOneCallerThroughUntilReopened() {
        val gate = LoadGate()
        assertTrue(gate.tryAcquire(false, true))
        // The first acquire already set the gate, so a second attempt from false fails.
        assertFalse(gate.compareAndSet(false, true))
        assertTrue(gate.isBusy())
        gate.tryTransition(true, false)
        assertTrue(gate.allow(false, true))
    }

    @Test
    fun resultIsSetOnceAndStateMovesOnlyFromExpected() {
        val data = LockHolder<String>()
        assertTrue(data.trySet("ok"))
        assertFalse(data.trySet("again"))
        assertEquals("ok", data.value)
        val state = AtomicIntState(2)
        assertFalse(state.transition(1, 3))
        assertTrue(state.transition(2, 3))
        assertEquals(3, state.value())
    }
}
