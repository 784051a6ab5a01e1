/*
 * Attaches the first current quiz question to a chat item and logs a show event when there is one.
 * It then posts the item and requests a host id with ieoa 2. If an id arrives, it is stored on the
 * session and the item is posted again.
 */
package app.chat

import android.os.Bundle
import app.base.AnalyticsTracker
import app.network.BibleApi
import app.quiz.QuizItem
import app.quiz.QuizManager
import com.garbetro.lannbible.module.chat.model.ChatListItem

internal class QuizShowTask(
    private val item: ChatListItem,
    private val viewModel: ChatViewModel
) {

    suspend fun run() {

        val list = QuizManager.getCurrentQuestions()
        var quiz: QuizItem? = null
        if (list != null) {
            quiz = list.firstOrNull()
        }
        // With no questions, data is null and no event is logged, but the item is still posted and
        // the request is still made.
        item.data = quiz
        item.state = 0
        if (quiz != null) {
            val bundle1 = Bundle()
            bundle1.putInt("quiz_id", quiz.id)
            bundle1.putString("from", "chat_quiz")
            bundle1.putString("style", null)
            AnalyticsTracker.trackEvent(bundle1, "quiz_out_show")
        }
        viewModel.itemLiveData.postValue(item)

        val host1 = viewModel.session.host
        val params1 = HashMap<String, Any?>()
        if (host1 != null) {
            params1["jylmxsuTz"] = host1
        }
        params1["ieoa"] = 2
        val response1: String? = BibleApi.requestData("/auctb/obrt/usb/cab", params1, String::class.java)
        if (response1 != null) {
            viewModel.session.host = response1
            viewModel.itemLiveData.postValue(item)
        }
    }

}
