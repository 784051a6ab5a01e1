package app.adjust

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.idleUntil

/** J11: the app's start starts Adjust on a fresh install without a VPN, once, and records the decision. */
@RunWith(RobolectricTestRunner::class)
class AdjustStartTest {

    private fun events(name: String) = synchronized(FirebaseAnalytics.events) {
        FirebaseAnalytics.events.filter { it.first == name }.map { it.second!! }
    }

    @Test
    fun appStartStartsAdjustOnAFreshInstall() {
        // BibleApplication runs AdjustInitializer.initIfAllowed("app_create") on the IO dispatcher.
        idleUntil(5000) { events("adjust_init").isNotEmpty() }
        assertTrue(AdjustInitializer.adjustInitialized)
        assertEquals(listOf("app_create"), events("ajit").map { it.getString("fromSource") })
        assertEquals(listOf("first_init"), events("adjust_init").map { it.getString("from") })

        // The main screen asks again: the stored decision lets it through, and Adjust is not started twice.
        AdjustInitializer.INSTANCE.initIfAllowed("home_page", true)
        assertEquals(listOf("first_init", "store_check"), events("adjust_init").map { it.getString("from") })
        assertEquals(1, events("ajit").size)
    }
}
