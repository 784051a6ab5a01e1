/*
 * Feeds pushes to FBMsgService and watches two outputs: Firebase Analytics events and the
 * notifications posted to NotificationManager. deliver builds a service start Intent from string
 * extras, creates and starts the service, and then drains the main looper so logging and posting
 * are done before the asserts. The token test starts a local BackendServer and counts its
 * pushBindings, polling FBMsgService.currentToken and FBMsgService.initialized against the wall
 * clock because binding completes asynchronously.
 */
package com.garbetro.lannbible.push

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import standin.backend.BackendServer

/** A push delivered to FBMsgService as the Messaging stand-in hands it on, and token binding. */
@RunWith(RobolectricTestRunner::class)
class FBMsgServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The getter is re-evaluated on each access, so it sees notifications posted after the test
     * instance was created.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Access is synchronized on the shared event list, and filter returns a copy for the
     * assertions to inspect.
     */
    private fun events(name: String) = synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.filter { it.first == name } }

    private fun deliver(vararg extras: Pair<String, String>) {
        val intent = Intent(app, FBMsgService::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(FBMsgService::class.java, intent).create().startCommand(0, 1)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The "e1" value is itself a JSON string carrying notify_type "bible", so the payload is
     * encoded twice.
     */
    private val body = JSONObject().put("e1", JSONObject().put("notify_type", "bible").toString()).toString()

    @Test
    fun completeBiblePushPostsANotification() {
        // With all four extras, the "bible" notify type is reported under the show type
        // "bible_read".
        deliver("m1" to "Read today", "s1" to "p42", "b1" to body, "m2" to "372")
        assertEquals("p42", events("push_msg_received").single().second?.getString("id"))
        assertEquals("bible_read", events("push_msg_show").single().second?.getString("type"))
        assertTrue(notifications.isNotEmpty())
    }

    @Test
    fun pushMissingAKeyIsDropped() {
        // This is the same push without "m2". The check looks only for id p43, so events left over
        // from other tests do not interfere.
        deliver("m1" to "Read today", "s1" to "p43", "b1" to body)
        assertTrue(events("push_msg_received").none { it.second?.getString("id") == "p43" })
        assertTrue(notifications.isEmpty())
    }

    private fun waitFor(check: () -> Boolean) {
        // After ten seconds it returns without failing, and the assertion that follows reports the
        // outcome.
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun newTokenIsBoundOnceIn12HoursAndALaterTokenAgain() {
        val backend = BackendServer.start(0)
        try {
            // The app's start asks FCM for its token and binds it (restoreToken); that bind ends first.
            val end = System.currentTimeMillis() + 10_000
            // The loop ends once a bind event exists and initialized is false again, meaning the
            // start-up bind has finished. Idling is needed because that bind starts from
            // main-looper work.
            while (!(events("fb_bind_token").isNotEmpty() && !FBMsgService.initialized) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            assertTrue(events("fb_bind_token").isNotEmpty())
            // Clearing here makes the counts below include only binds caused by onNewToken.
            backend.pushBindings.clear()
            val service = Robolectric.buildService(FBMsgService::class.java).create().get()
            service.onNewToken("tok-A")
            waitFor { FBMsgService.currentToken == "tok-A" && !FBMsgService.initialized }
            assertEquals(1, backend.pushBindings.size)
            // The same token a second time must not add a binding.
            service.onNewToken("tok-A")
            waitFor { !FBMsgService.initialized }
            // The extra 200 ms gives a late second bind time to arrive, so a count of 1 is
            // meaningful.
            Thread.sleep(200)
            assertEquals(1, backend.pushBindings.size)
            // A different token binds again even though it comes within the same 12 hours.
            service.onNewToken("tok-B")
            waitFor { FBMsgService.currentToken == "tok-B" && !FBMsgService.initialized }
            assertEquals(2, backend.pushBindings.size)
        } finally {
            // Stopping in finally frees the server even when an assert fails.
            backend.stop()
        }
    }
}
