/*
 * Tests ChatActivity with the BackendRule server answering. The first test sends a typed question
 * and polls the message list until the streamed answer appears. The second creates a session
 * through a ChatViewModel, opens the activity, picks that session through the history adapter and
 * checks that its question, answer and time are shown. texts walks the view tree to collect what
 * the lists show.
 */
package com.garbetro.lannbible.module.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Rule
import app.chat.ChatViewModel
import testsupport.BackendRule
import testsupport.awaitValue

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * Collects text depth-first in child order from every TextView under the view, hidden ones
     * included; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aTypedQuestionIsSentAndTheStreamedAnswerIsShown() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val bottom = activity.getViewBinding().chatBottomView.binding!!
        val recycler = activity.getViewBinding().messageRecycler
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // An empty question is not sent.
        bottom.colSendIv.performClick()
        // The list holds one item before any send, so a size of 1 shows the empty click added
        // nothing.
        assertEquals(1, activity.messageAdapter.items.size)

        // A second click on the same view within 500 ms is dropped too.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        bottom.editContent.setText("Who was Moses?")
        bottom.colSendIv.performClick()
        // The input is cleared once the question is accepted.
        assertEquals("", bottom.editContent.text.toString())
        // The expected answer embeds the question, so it can only appear once this question
        // reaches the server.
        val answer = "You asked: \"Who was Moses?\". Read it in the light of Scripture and pray about it."
        val end = System.currentTimeMillis() + 10_000
        // Each round sleeps, moves the looper on and lays the recycler out at 320 by 4000 px,
        // because RecyclerView binds only rows it lays out; after 10 s the check fails and lists
        // the texts found.
        while (texts(recycler).none { it.trim() == answer }) {
            check(System.currentTimeMillis() < end) { "no answer on screen: ${texts(recycler)}" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
            recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 320, 4000)
        }
        assertTrue(texts(recycler).contains("Who was Moses?"))
    }

    @Test
    fun aSessionReopenedFromTheHistoryShowsItsQuestionAnswerAndTime() {
        val vm = ChatViewModel()
        vm.sendQuestion("Who was Ruth?")
        // Waits for a host, no pending state and loading false, meaning the answer has finished
        // and the session can appear in history.
        awaitValue("no answer") { vm.session.host.takeIf { !vm.session.hasPendingState() && vm.loadingLiveData.value == false } }
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val session = awaitValue("no history") { activity.historyAdapter.sessions?.list?.firstOrNull() }
        // What a tap on the session's row in the history drawer calls.
        activity.historyAdapter.onItemClick!!(session.sessionId)
        val recycler = activity.getViewBinding().messageRecycler
        val shown = awaitValue("the session is not shown") {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 320, 4000)
            texts(recycler).takeIf { "Who was Ruth?" in it }
        }
        assertTrue(shown.toString(), shown.any { it.trim() == "You asked: \"Who was Ruth?\". Read it in the light of Scripture and pray about it." })
        // The time row matches text such as "March 5 at 9:07 AM": a word, a day number, the hour,
        // two-digit minutes and AM or PM.
        assertTrue(shown.toString(), shown.any { Regex("\\w+ \\d+ at \\d+:\\d\\d [AP]M").matches(it) })
    }
}
