/*
 * Checks that starting the application fills every context accessor with the same application
 * object, that resources resolve through it and that firstOpenTime is set. It also checks that
 * startedActivityCount rises by one when an activity starts and falls back when it stops.
 */
package com.garbetro.lannbible

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import startup.AppContextHolder

@RunWith(RobolectricTestRunner::class)
class BibleApplicationTest {

    @Test
    fun bootFillsTheContextHoldersAndCountsStartedActivities() {
        val app = ApplicationProvider.getApplicationContext<BibleApplication>()

        assertSame(app, BibleApplication.get())
        assertSame(app, BibleApplication.getAppContext())
        assertSame(app, AppContextHolder.get())
        assertSame(app, BibleApplication.contextHolder.appContext())
        assertEquals("Lann Bible", BibleApplication.context().getString(R.string.app_name))
        assertTrue(BibleApplication.firstOpenTime > 0)

        // Compared against the value read before, not zero, so the check holds whatever count the
        // process already has.
        val before = BibleApplication.startedActivityCount
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(before + 1, BibleApplication.startedActivityCount)
        // Pause comes before stop, the order the lifecycle requires.
        controller.pause().stop()
        assertEquals(before, BibleApplication.startedActivityCount)
    }
}
