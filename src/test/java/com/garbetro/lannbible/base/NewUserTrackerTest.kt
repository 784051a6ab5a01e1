/*
 * Tests NewUserTracker's day-0 usage-time events and its day checks. The first test seeds a first
 * run and 298,500 ms of day-0 use, then creates the androidx startup provider so the tracker
 * starts. It then waits for analytics events recorded in FirebaseAnalytics.events. The second test
 * moves the first run two days back and checks isDay0 and isDay2.
 */
package com.garbetro.lannbible.base

import android.app.Activity
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.network.PreferenceStore
import app.network.StateStore
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NewUserTrackerTest {

    /**
     * Counts recorded events by name while holding the list's own lock, so an event added from
     * another thread can't change the list mid-count.
     */
    private fun count(name: String) = synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.count { it.first == name } }

    /**
     * Polls check for up to 10 seconds, moving the main looper on 500 ms and sleeping 100 ms each
     * round. It returns when the check passes or time runs out without failing, so the assertions
     * after it report the outcome.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
    }

    @Test
    fun day0ForegroundTimeFiresEachThresholdEventOnce() {
        val store = StateStore.getStore(ApplicationProvider.getApplicationContext())
        // A first run just now (as BibleApplication writes it), with 4 min 58.5 s already used.
        runBlocking {
            PreferenceStore.writeLong("appFirstRunTimestamp", System.currentTimeMillis())
            // 298,500 ms is already past 240 s, so that event is due at once; another 1.5 s of
            // foreground time reaches 300 s, while 480 s stays far off.
            store.edit { it[longPreferencesKey("key_day0_user_usage_time")] = 298_500L }
        }
        // Android creates the manifest's providers before the app starts; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garbetro.lannbible.androidx-startup")
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // Waiting for the 300 s event also leaves time for the 240 s one, which is checked right
        // after.
        waitFor { count("new_user_d0_app_use_300s") == 1 }
        assertEquals(1, count("new_user_d0_app_use_240s"))
        assertEquals(1, count("new_user_d0_app_use_300s"))
        assertEquals(0, count("new_user_d0_app_use_480s"))

        // Back in the foreground later: reached thresholds don't fire again.
        activity.pause().stop()
        waitFor { !ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
        Robolectric.buildActivity(Activity::class.java).setup()
        // The 1.5 s sleep would be enough to cross a threshold again if reached thresholds were
        // not remembered.
        Thread.sleep(1500)
        assertEquals(1, count("new_user_d0_app_use_240s"))
        assertEquals(1, count("new_user_d0_app_use_300s"))
    }

    @Test
    fun eventsWaitForDay0WhenTheFirstRunIsOlder() = runBlocking {
        // BibleApplication writes the first run on start; an older one moves the user past day 0.
        waitFor { runBlocking { PreferenceStore.readLong("appFirstRunTimestamp", 0L) } != 0L }
        // 2 × 86,400,000 ms puts the first run exactly two days earlier.
        PreferenceStore.writeLong("appFirstRunTimestamp", System.currentTimeMillis() - 2 * 86_400_000L)
        assertFalse(NewUserTracker.isDay0())
        assertTrue(NewUserTracker.isDay2())
    }
}
