package app.common

import com.garbetro.lannbible.module.chat.ChatActivity

/**
 * The chat rows' action callback: code -1 regenerates the answer with the given id, any other code
 * (options and summaries give 0) sends the text as a question.
 */
class RefreshCallback(val activity: ChatActivity, val mode: Int) : (Int, String) -> Unit {
    override fun invoke(code: Int, text: String) {
        if (code == -1) {
            activity.viewModel.regenerateAnswer(text, null)
        } else {
            activity.viewModel.sendQuestion(text)
        }
        activity.messageAdapter.notifyDataSetChanged()
        activity.scrollToBottom()
    }
}
