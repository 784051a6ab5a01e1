/*
 * Checks that the chat guide dialog, shown in a Robolectric activity, stays non-cancelable and
 * hands the tapped option's text to its onDismiss callback before removing itself. The test polls
 * the main looper until the option text arrives, then moves the looper clock past the click
 * debounce before it taps.
 */
package app.chat

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ChatGuideDialogTest {

    @Test
    fun aTappedOptionClosesTheGuideAndIsHandedOnAsTheQuestion() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val asked = ArrayList<Any?>()
        val dialog = ChatGuideDialog().apply { onDismiss = { asked.add(it) } }
        dialog.showSafely(activity)
        ShadowLooper.idleMainLooper()
        val binding = dialog.binding!!
        val end = System.currentTimeMillis() + 10_000
        // The options fill in asynchronously, so each pass sleeps 20 ms and idles the main looper,
        // and the check fails the test after 10 seconds.
        while (binding.tvOption2.text.isEmpty()) {
            check(System.currentTimeMillis() < end)
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertFalse(dialog.isCancelable)
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.tvOption2.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Who wrote the Psalms?"), asked)
        assertFalse(dialog.isAdded)
    }
}
