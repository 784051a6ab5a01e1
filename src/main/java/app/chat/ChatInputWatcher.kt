package app.chat

import android.text.Editable
import android.text.TextWatcher
import com.garbetro.lannbible.module.chat.widget.ChatBottomView

/** Redraws the send button as the question is typed (empty input shows the pressed icon). */
class ChatInputWatcher(private val bottomView: ChatBottomView, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        bottomView.setSendIvState(bottomView.sendState)
    }
}
