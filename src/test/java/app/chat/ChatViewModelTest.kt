/*
 * Exercises the chat view model against the backend run by BackendRule. It covers sending
 * questions, reading the streamed answer with its hints and id, submitting feedback, likes
 * surviving a reopened session, the session history list and the opening devotion card. Most tests
 * send a question, wait with awaitAnswer until the session has no pending item and loading is off,
 * then read the results from session.items.
 */
package app.chat

import android.os.SystemClock
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.chat.list.SessionHolder
import app.chat.list.SessionListAdapter
import app.network.BibleApi
import com.google.gson.Gson
import com.garbetro.lannbible.module.pray.data.DetailPrayData
import com.garbetro.lannbible.module.chat.model.ChatListItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import testsupport.BackendRule
import testsupport.awaitValue

@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    @get:Rule
    val backend = BackendRule()

    /**
     * The last item is captured before waiting because, right after a send, it is the item the
     * stream fills in place. Each pass idles the main looper so posted updates land, and the wait
     * throws "no answer" after 10 seconds.
     */
    private fun ChatViewModel.awaitAnswer(): ChatListItem {
        val answer = session.items.last()
        val end = System.currentTimeMillis() + 10_000
        while (session.hasPendingState() || loadingLiveData.value == true) {
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        return answer
    }

    @Test
    fun aQuestionGetsTheStreamedAnswerSummaryAndAnswerId() {
        val vm = ChatViewModel()
        vm.sendQuestion("Who was Moses?")
        val answer = vm.awaitAnswer()
        assertEquals("Who was Moses?", vm.session.items[1].content)
        assertEquals("You asked: \"Who was Moses?\". Read it in the light of Scripture and pray about it. ", answer.content)
        assertEquals(listOf("What else does the Bible say on \"Who was Moses\"?", "Which verses speak to \"Who was Moses\"?"),
            Gson().fromJson(answer.summarize, List::class.java))
        assertTrue(answer.answerId!!.startsWith("a"))
        assertEquals(0, answer.state)
        // The session id the stream named is kept for the next question.
        val sessionId = vm.session.host!!
        vm.sendQuestion("And Aaron?")
        vm.awaitAnswer()
        assertEquals(sessionId, vm.session.host)
        // One starting item plus a question and an answer for each send gives 1 + 2 + 2 = 5.
        assertEquals(5, vm.session.items.size)
    }

    @Test
    fun anEmptyQuestionIsNotSent() {
        val vm = ChatViewModel()
        vm.sendQuestion("")
        // An empty question adds nothing to the single starting item and leaves loading false.
        assertEquals(1, vm.session.items.size)
        assertFalse(vm.loadingLiveData.value!!)
    }

    @Test
    fun aSessionErrorInTheStreamFailsTheAnswer() {
        val vm = ChatViewModel()
        val item = ChatListItem(0).apply { state = 1 }
        // Stream parts are fed by hand through parseStreamPart to the callback of an item in state
        // 1. After this part the item is in state 4, and a following [DONE] part leaves it there.
        BibleApi.parseStreamPart("{\"zoaa\" : ${BibleApi.hashForCode(601)}}", ChatStreamCallback(item, vm, null))
        assertEquals(4, item.state)
        BibleApi.parseStreamPart("[DONE]", ChatStreamCallback(item, vm, null))
        assertEquals(4, item.state)
    }

    @Test
    fun unlikeWithATagReachesTheBackendAndARepeatIsReported() = runBlocking {
        val vm = ChatViewModel()
        vm.sendQuestion("What is grace?")
        val answerId = vm.awaitAnswer().answerId!!
        // The first report with like status 2 on the answer gives (true, 0). Reporting the same
        // answer again gives (false, -1), even with different text.
        assertEquals(Pair(true, 0), GuideRequest.submitOrder(answerId, 2, "Inaccurate", "too short"))
        assertEquals(Pair(false, -1), GuideRequest.submitOrder(answerId, 2, "Inaccurate", "again"))
    }

    @Test
    fun aLikedAnswerKeepsItsLikeWhenTheSessionIsReopened() = runBlocking {
        val vm = ChatViewModel()
        vm.sendQuestion("Who was Esther?")
        val answer = vm.awaitAnswer()
        answer.reportLike()
        awaitValue("not liked") { answer.like.takeIf { it == 1 } }
        // A fresh view model loads the first one's session by its host id, so the like read back
        // comes from the loaded history and not from the original item.
        val reopened = ChatViewModel()
        ChatHistoryLoader(vm.session.host, reopened).load()
        assertEquals(1, reopened.session.items.single { it.answerId == answer.answerId }.like)
    }

    @Test
    fun theHistoryListsTodaysSessionAndATapReportsItsId() {
        val vm = ChatViewModel()
        vm.sendQuestion("Who was Ruth?")
        vm.awaitAnswer()
        vm.loadSessionList()
        val end = System.currentTimeMillis() + 10_000
        // The loop waits on loadingSession without idling the looper. One idle afterwards lets the
        // posted results reach sessionList before it is read.
        while (vm.loadingSession) {
            check(System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        // DateUtils reads Robolectric's clock: set it to now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val adapter = SessionListAdapter()
        adapter.buildRows(vm.sessionList.value!!)
        var opened: String? = null
        adapter.onItemClick = { opened = it }
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // Both holders come from view type 0. Position 0 binds the day header and position 1 binds
        // the session row, whose click passes the session id to onItemClick and marks it as
        // selected.
        val header = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        val row = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 1) }
        assertEquals(listOf("Today", "Who was Ruth?"), listOf(header, row).map { (it as SessionHolder).textView.text.toString() })
        row.itemView.performClick()
        assertEquals(vm.session.host, opened)
        assertEquals(vm.session.host, adapter.selectedSessionId)
    }

    @Test
    fun thePrayCardShowsTodaysDevotionAndOpensASession() = runBlocking {
        val vm = ChatViewModel()
        val card = vm.session.addEmptyItem()
        ChatInitTask(ApplicationProvider.getApplicationContext(), card, vm).run()
        val pray = card.data as DetailPrayData
        assertTrue(pray.daily.isNotEmpty())
        assertEquals(0, card.state)
        // The backend keeps the card in the session it names: reopened, the session shows the card again.
        val reopened = ChatViewModel()
        ChatHistoryLoader(vm.session.host, reopened).load()
        // The reopened session holds two items, of types 5 and 3, and the second one carries data
        // equal to the card's.
        assertEquals(listOf(5, 3), reopened.session.items.map { it.type })
        assertEquals(pray, reopened.session.items[1].data)
    }
}
