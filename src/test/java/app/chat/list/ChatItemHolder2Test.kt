/*
 * Binds a finished answer to ChatItemHolder2 and works through its controls: content and hint
 * views, like, refresh, hint tap and unlike. The unlike opens the feedback dialog, whose
 * submission ends in a toast. Each tap is checked through its effect: the item's like field, the
 * codes recorded by the listener, or the fragments the activity holds.
 */
package app.chat.list

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.binding.ChatItemBinding
import app.chat.ChatViewModel
import app.chat.FeedbackFragment
import app.chat.GuideRequest
import app.chat.ui.ToastDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Rule
import testsupport.BackendRule
import testsupport.awaitValue

@RunWith(RobolectricTestRunner::class)
class ChatItemHolder2Test {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun anAnswerIsLikedThenUnlikedWithATagAndTheBackendKeepsTheReport() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ChatViewModel()
        vm.sendQuestion("What is faith?")
        val answer = vm.session.items.last()
        // The block returns the answer only once the session has no pending item and loading is
        // false, and returns null before that.
        awaitValue("no answer") { answer.takeIf { !vm.session.hasPendingState() && vm.loadingLiveData.value == false } }

        val holder = ChatItemHolder2(FrameLayout(activity), 0)
        val regenerated = ArrayList<Pair<Int, String>>()
        // Each refresh callback is recorded as a pair of code and text, so the order of the
        // refresh tap and the hint tap can be checked.
        holder.refreshListener = { code, id -> regenerated.add(code to id) }
        holder.bind(answer)
        val binding = holder.binding as ChatItemBinding
        assertEquals(answer.content, binding.tvContent.text.toString())
        assertTrue(binding.ivLike.isVisible && binding.ivUnlike.isVisible)
        // The answer's hints show under it.
        val hint = "Which verses speak to \"What is faith\"?"
        assertTrue(binding.tvHint2.isVisible)
        assertEquals(hint, binding.tvHint2.text.toString())
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        binding.ivLike.performClick()
        awaitValue("not liked") { answer.like.takeIf { it == 1 } }
        assertEquals(2131231622, shadowOf(binding.ivLike.drawable).createdFromResId)

        binding.ivRefresh.performClick()
        // A tapped hint is asked (code 0).
        binding.tvHint2.performClick()
        // Refresh reports code -1 with the answer id, and the hint tap that follows reports code 0
        // with the hint's text.
        assertEquals(listOf(-1 to answer.answerId!!, 0 to hint), regenerated)

        binding.ivUnlike.performClick()
        // Unlike sets like to 2 at once, while the like tap above had to be waited for.
        assertEquals(2, answer.like)
        val feedback = awaitValue("no feedback dialog") {
            activity.supportFragmentManager.fragments.filterIsInstance<FeedbackFragment>().firstOrNull()?.takeIf { it.binding != null }
        }
        // The dialog's contentText holds the id of the answer it was opened for.
        assertEquals(answer.answerId, feedback.contentText)
        val form = feedback.binding!!
        (form.tagView.getChildAt(1) as TextView).performClick()
        form.tvSubmit.performClick()
        val toast = awaitValue("no toast") {
            activity.supportFragmentManager.fragments.filterIsInstance<ToastDialogFragment>().firstOrNull()
        }
        assertEquals(activity.getString(2131952334), toast.requireArguments().getString("message"))
        // The backend holds the report: a second one for the answer is a repeat.
        assertEquals(Pair(false, -1), runBlocking { GuideRequest.submitOrder(answer.answerId!!, 2, "Other", null) })
    }
}
