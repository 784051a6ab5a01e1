/*
 * Runs PrayerReflectionsActivity under Robolectric against the backend that BackendRule holds, and
 * follows a reflection from the text box to the server. open builds the activity and idles it.
 * online reports an internet-capable active network. save types the text and clicks save after the
 * click-drop window. postedReflections reads back what the backend stored. The tests cover a good
 * save, three refusals, and a post that fails because the server was stopped.
 */
package com.garbetro.lannbible.module.pray

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.event.EventBus
import app.network.BibleApi
import app.network.getBooleanBlocking
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.data.ReflectionDataListBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendServer
import java.util.concurrent.TimeUnit
import org.junit.Rule
import testsupport.BackendRule
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PrayerReflectionsActivityTest {
    /**
     * The last test stops this rule's server and then puts a newly started one back on the rule.
     */
    @get:Rule
    val backend = BackendRule()

    private fun open(): PrayerReflectionsActivity {
        val activity = Robolectric.buildActivity(PrayerReflectionsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Until this runs, the shadow reports no internet capability, and the offline case in
     * tooLongEmptyOrOfflineIsRefused relies on that. The capability is tied to cm.activeNetwork,
     * so this needs the built activity's service.
     */
    private fun online(activity: PrayerReflectionsActivity) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun save(activity: PrayerReflectionsActivity, text: String) {
        activity.viewBinding.etPrayerReflections.setText(text)
        // The save button drops clicks within 500 ms of the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.btPrayerReflectionsSave.performClick()
        // Idling runs the work the click posted before the caller asserts anything.
        ShadowLooper.idleMainLooper()
    }

    /**
     * runBlocking turns the suspend request into a plain call. The !! fails the test if the
     * request returns null.
     */
    private fun postedReflections() = runBlocking {
        BibleApi.requestData("/auctb/skcfao/qxxsadnznp/txoo", hashMapOf(), ReflectionDataListBean::class.java)!!.list
    }

    @Test
    fun aGoodReflectionIsPostedAndItsFlagSet() {
        val activity = open()
        online(activity)
        // pendingEntry is read before saving because both the flag key and the expected prayer
        // text come from it.
        val entry = activity.pendingEntry
        assertNotNull(entry)
        var succeeded: Any? = null
        // The observer is registered before the save so that it catches the event the save sends.
        EventBus.observe<Any?>(activity, "saveReflectionsSucceed") { succeeded = it }

        save(activity, "Thank you for this morning.")
        // The post completes asynchronously, so the test waits until it finishes the activity.
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(true, succeeded)
        // The key joins "key_reflections_" with the entry's index, spaces turned to underscores.
        // For example, index "Day 3" gives "key_reflections_Day_3".
        assertTrue(getBooleanBlocking("key_reflections_" + entry!!.index.replace(" ", "_"), false))
        // single() also asserts that exactly one reflection reached the server.
        val posted = postedReflections().single()
        assertEquals("Thank you for this morning.", posted.reflection)
        assertEquals(entry.content, posted.prayer)
    }

    @Test
    fun tooLongEmptyOrOfflineIsRefused() {
        val activity = open()
        // 801 characters is one more than the 800 that the third save gets past the length check.
        save(activity, "a".repeat(801))
        assertEquals(activity.getString(R.string.reflection_too_long), ShadowToast.getTextOfLatestToast())
        // Text made only of spaces is refused as empty.
        save(activity, "   ")
        assertEquals(activity.getString(R.string.reflection_empty), ShadowToast.getTextOfLatestToast())
        // No network capability is reported yet.
        save(activity, "a".repeat(800))
        assertEquals(activity.getString(R.string.notebook_network_error), ShadowToast.getTextOfLatestToast())
        // An offline refusal leaves the activity not saving, and nothing is posted.
        assertFalse(activity.isSaving)
        assertTrue(postedReflections().isEmpty())
    }

    @Test
    fun aFailedPostShowsTheServiceErrorAndAllowsAnotherTry() {
        val activity = open()
        online(activity)
        // With the server stopped, the post fails even though the network is reported as online.
        backend.server.stop()
        save(activity, "Thank you for this evening.")
        // isSaving drops when the request ends. The extra idle lets the error dialog attach before
        // its fragments are read.
        idleUntil { !activity.isSaving }
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isSaving)
        assertFalse(activity.isFinishing)
        // The service error shows in the app's toast dialog.
        val messages = activity.supportFragmentManager.fragments.map { it.arguments?.getString("message") }
        assertTrue(activity.getString(R.string.failure_service) in messages)
        // A failed post leaves the per-entry flag unset.
        assertFalse(getBooleanBlocking("key_reflections_" + activity.pendingEntry!!.index.replace(" ", "_"), false))
        backend.server = BackendServer.start(0)
    }
}
