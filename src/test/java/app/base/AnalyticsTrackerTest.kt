/*
 * Checks that the three AnalyticsTracker entry points, logEvent, track and report, each end up as
 * one Firebase Analytics event with the expected name and parameters, recorded in call order in
 * FirebaseAnalytics.events.
 */
package app.base

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    @Test
    fun everyCallFormReachesFirebaseWithItsParameters() {
        // The recorded list outlives a single test, so it is cleared before the events are
        // counted.
        FirebaseAnalytics.events.clear()
        AnalyticsTracker.logEvent(28, "quiz_main_show_once", "home", null, null)
        AnalyticsTracker.track(null, "setting_show")
        AnalyticsTracker.report(Bundle().apply { putString("ad", "x") }, "ad_show")

        val events = FirebaseAnalytics.events
        assertEquals(listOf("quiz_main_show_once", "setting_show", "ad_show"), events.map { it.first })
        assertEquals("home", events[0].second!!.getString("from"))
        // The null arguments add no style key to the bundle; only from carries a value.
        assertFalse(events[0].second!!.containsKey("style"))
        assertEquals("x", events[2].second!!.getString("ad"))
    }
}
