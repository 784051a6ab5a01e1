/*
 * Drives the feedback dialog end to end. The submit helper opens it for an answer id with like
 * status 2, picks the first tag, types text, taps submit and waits for the toast fragment that
 * reports the outcome. The test submits twice for the same answer and checks the success message,
 * the repeat message and whether the dialog closed.
 */
package app.chat

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.chat.ui.ToastDialogFragment
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import testsupport.BackendRule

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    @get:Rule
    val backend = BackendRule()

    /** Opens the feedback dialog for the answer, picks the first tag, types, submits; returns the toast text. */
    private fun submit(activity: FragmentActivity, answerId: String): Pair<FeedbackFragment, String> {
        // The dialog reads its answer id and like status from these two argument keys.
        val fragment = FeedbackFragment().apply {
            arguments = Bundle().apply {
                putString("arg_answer_id", answerId)
                putInt("arg_like_status", 2)
            }
        }
        fragment.showSafely(activity)
        ShadowLooper.idleMainLooper()
        val binding = fragment.binding!!
        (binding.tagView.getChildAt(0) as TextView).performClick()
        binding.inputEt.setText("Please quote the verse")
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.tvSubmit.performClick()
        val fm = activity.supportFragmentManager
        val end = System.currentTimeMillis() + 10_000
        var toast: ToastDialogFragment? = null
        // The submission finishes asynchronously, so each 20 ms pass idles the looper and looks
        // for a ToastDialogFragment, failing after 10 seconds.
        while (toast == null) {
            check(System.currentTimeMillis() < end) { "no toast" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            toast = fm.fragments.filterIsInstance<ToastDialogFragment>().firstOrNull()
        }
        // The toast is dismissed so that the next submit call finds only its own toast among the
        // fragments.
        toast.dismiss()
        ShadowLooper.idleMainLooper()
        return fragment to toast.requireArguments().getString("message")!!
    }

    @Test
    fun feedbackWithATagIsSentAndASecondOneIsARepeat() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val (first, message) = submit(activity, "a7")
        assertEquals("Inaccurate", activity.resources.getStringArray(2130903041)[0])
        assertEquals(activity.getString(2131952334), message)
        assertFalse(first.isAdded)
        // Sending the same answer id a second time gets the repeat message instead of the success
        // message.
        val (second, repeat) = submit(activity, "a7")
        assertEquals(activity.getString(2131952011), repeat)
        // On failure the dialog stays open.
        assertTrue(second.isAdded)
    }
}
