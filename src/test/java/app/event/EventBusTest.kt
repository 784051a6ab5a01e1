/*
 * Checks that EventBus delivers a posted value only to observers of the same key, and only while
 * their lifecycle owner is at least STARTED. A hand-made LifecycleOwner lets the test move the
 * state, and the main looper is idled after each post so posted values can arrive.
 */
package app.event

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    @Test
    fun postedValueReachesObserversOfTheKeyWhileStarted() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        owner.registry.currentState = Lifecycle.State.STARTED
        val received = ArrayList<Any?>()
        EventBus.observe(owner, "enterPray") { value: Int -> received.add(value) }
        EventBus.observe(owner, "other") { received.add(it) }

        EventBus.get("enterPray").postValue(1)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>(1), received)

        // Back at CREATED the observer is inactive, so the value 2 is not delivered.
        owner.registry.currentState = Lifecycle.State.CREATED
        EventBus.get<Int>("enterPray").postValue(2)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Any?>(1), received)
    }
}
