/*
 * Handles taps on the chat send button. While the bottom view reports a send in progress, the tap
 * logs a stop event and stops it. Otherwise the trimmed input is logged, sent, cleared and the
 * keyboard hidden.
 */
package app.chat.ui

import android.view.View
import app.base.AnalyticsTracker
import app.chat.ChatEventHandler
import app.chat.ChatRefreshAction
import app.util.hideKeyboard
import databinding.ChatBottomLayoutBinding
import com.garbetro.lannbible.module.chat.widget.ChatBottomView

class ChatSendHandler(
    private val bottomView: ChatBottomView,
    private val stopAction: ChatRefreshAction,
    private val inputBinding: ChatBottomLayoutBinding,
    private val sendAction: ChatEventHandler
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (bottomView.sendState) {
            // 点击了停止
            AnalyticsTracker.logEnvent("chat_bottom_stop")
            stopAction()
            return
        }
        val text = inputBinding.editContent.text?.trim().toString()
        // Input of only whitespace trims to empty, so nothing is logged or sent.
        if (text.isNotEmpty()) {
            AnalyticsTracker.logEnvent("chat_bottom_send", null, text)
            sendAction(text)
            // The field is cleared only after sendAction has taken the text.
            inputBinding.editContent.setText("")
            inputBinding.editContent.hideKeyboard()
        }
    }
}
