/*
 * Rebuilds a chat session from the server's stored records and hands it to the view model. The
 * loader fetches the record list for its session id, then loads the prayer data and the current
 * quiz so that type 2 and type 3 records can carry them. Each type 1 record becomes a question
 * exchange plus one answer item. The finished session replaces the view model's session, and a
 * null is posted on itemLiveData.
 */
package app.chat

import app.session.ChatSession
import app.devotion.DevotionRepository
import app.network.BibleApi
import app.quiz.QuizItem
import app.quiz.QuizManager
import com.garbetro.lannbible.module.chat.model.ChatListArrayBean
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.pray.data.DetailPrayData
import startup.AppContextHolder

internal class ChatHistoryLoader(
    private val sessionId: String?,
    private val viewModel: ChatViewModel
) {

    suspend fun load() {

        val params = HashMap<String, Any?>()
        params["jylmxsuTz"] = sessionId
        val chatListBean: ChatListArrayBean? = BibleApi.requestData("/auctb/obrt/usb/rvmm", params, ChatListArrayBean::class.java)
        // With no prayer data the method returns after the request, so the view model keeps its
        // previous session.
        val data = DevotionRepository.getPrayData(AppContextHolder.get()) ?: return
        // A morning time selects the m block; any other time selects n.
        val data1: DetailPrayData = if (DevotionRepository.isMorning()) data.m else data.n
        val list = QuizManager.getCurrentQuestions()
        var quiz: QuizItem? = null
        if (list != null) {
            quiz = list.firstOrNull()
        }
        val session = ChatSession(sessionId)
        // A failed request leaves chatListBean null, so an empty session is still installed.
        if (chatListBean != null) {
            for (itemBean in chatListBean) {
                when (itemBean.type) {
                    1 -> {
                        session.addQuestionExchange(itemBean.question, itemBean.id, false)
                        val answers = itemBean.answerList
                        if (answers != null) {
                            // Only the last answer of each question is shown; earlier answers are
                            // dropped.
                            val answerBean = answers.lastOrNull()
                            if (answerBean != null) {
                                val items = session.items
                                // The new answer takes the next position in the session list
                                val answerItem = ChatListItem(type = 0, answerId = answerBean.id, index = items.size)
                                answerItem.content = answerBean.answer
                                items.add(answerItem)
                                answerItem.like = answerBean.likState
                                answerItem.question = itemBean.question
                                answerItem.questionId = itemBean.id
                                answerItem.createTime = itemBean.createTime
                                // A violation flag of 1 gives the answer state 3, the same state
                                // ChatStreamCallback sets for code 80103.
                                if (answerBean.isViolation == 1) answerItem.state = 3
                            }
                        }
                    }
                    2 -> session.addStatusItem().data = quiz
                    // Every type 3 record shares the same prayer block chosen above.
                    3 -> session.addEmptyItem().data = data1
                }
            }
        }
        viewModel.session = session
        // The null post signals a change without naming a single item.
        viewModel.itemLiveData.postValue(null)
    }
}
