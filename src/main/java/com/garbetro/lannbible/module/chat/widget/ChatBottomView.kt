/*
 * Inflates the chat input bar into itself, looks up its views by id and wraps them in a binding,
 * then switches the send icon between a stop state and two send states. setSendIvState stores
 * whether a request is running in sendState. When idle, it picks the send icon by whether the
 * trimmed input text is empty. setPanelVisible shows or hides only the myCollectText view.
 */
package com.garbetro.lannbible.module.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garbetro.lannbible.R
import databinding.ChatBottomLayoutBinding

class ChatBottomView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    val binding: ChatBottomLayoutBinding

    /**
     * True while a request is in progress, as last passed to setSendIvState; only that method
     * changes it.
     */
    var sendState: Boolean = false


    /**
     * Inflation with attachToRoot true must come first, so the findViewById lookups below search
     * this view's own children; any missing id throws during construction.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_layout, this, true)
        val editContent = findViewById<AppCompatEditText>(R.id.edit_content)
            ?: throw missingViewException(R.id.edit_content)
        val btnAction = findViewById<AppCompatImageView>(R.id.btnAction)
            ?: throw missingViewException(R.id.btnAction)
        val colSendIv = findViewById<AppCompatImageView>(R.id.col_send_iv)
            ?: throw missingViewException(R.id.col_send_iv)
        val myCollectText = findViewById<AppCompatTextView>(R.id.my_collect_text)
            ?: throw missingViewException(R.id.my_collect_text)
        val comunityText = findViewById<AppCompatTextView>(R.id.comunity_text)
            ?: throw missingViewException(R.id.comunity_text)
        val recommendText = findViewById<AppCompatTextView>(R.id.recommend_text)
            ?: throw missingViewException(R.id.recommend_text)
        // The binding is built by hand from the views found above, so its fields refer to the same
        // instances as the layout.
        binding = ChatBottomLayoutBinding(this, editContent, btnAction, colSendIv, myCollectText, comunityText, recommendText)
    }

    /**
     * Puts the id's resource name into the message, so a layout lacking a required view fails with
     * a readable name rather than a bare number.
     */
    private fun missingViewException(id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
    }

    fun setPanelVisible(visible: Boolean) {
        binding.myCollectText?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Call this whenever the request state changes or the text changes, because the idle icon
     * depends on the text at the moment of the call.
     */
    fun setSendIvState(isSend: Boolean) {
        sendState = isSend
        if (isSend) {
            //请求进行中，图标切换为停止
            binding.colSendIv?.setImageResource(R.drawable.chat_stop)
        } else {
            // Null text and whitespace-only text both count as empty after trim, so they get the
            // pressed icon; any visible character gets the light icon.
            if (binding.editContent?.text?.trim().isNullOrEmpty()) {
                binding.colSendIv?.setImageResource(R.drawable.chat_send_pressed)
            } else {
                binding.colSendIv?.setImageResource(R.drawable.chat_send_light)
            }
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
