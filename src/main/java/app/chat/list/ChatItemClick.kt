/*
 * Handles clicks on a chat answer row held by ChatItemHolder2, with index choosing the action. 0
 * forwards the item to itemListener, 1 toggles the like icon and reports it, 2 marks a dislike and
 * opens FeedbackFragment, and any other index passes -1 and the answer id to refreshListener.
 * Indexes 1 and up assume a non-null item and a ChatItemBinding.
 */
package app.chat.list

import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.binding.ChatItemBinding
import app.chat.FeedbackFragment
import app.network.getFragmentActivity
import com.garbetro.lannbible.module.chat.model.ChatListItem

class ChatItemClick(
    private val item: ChatListItem?,
    private val holder: ChatItemHolder2,
    private val index: Int
) : (Any?) -> Unit {

    /**
     * Arguments come in a different order than the primary constructor, and this form always
     * builds the refresh handler (index 3).
     */
    constructor(holder: ChatItemHolder2, item: ChatListItem) : this(item, holder, 3)

    override fun invoke(p1: Any?) {
        val view = p1 as View
        when (index) {
            0 -> {
                if (item != null) {
                    holder.itemListener?.invoke(item)
                }
            }

            1 -> {
                val chatListItem = item!!
                val answerId = chatListItem.answerId
                AnalyticsTracker.logEvent("chat_click_like", chatListItem.like.toString(), answerId)
                val like = chatListItem.like
                val binding = holder.binding as ChatItemBinding
                // The icon is switched before the report is sent, then redrawn from the value of
                // like once reportLike completes.
                if (like != 1) {
                    // For like 0 or 2 this sets 2131231622, the icon the callback below shows once
                    // like is 1, so the icon previews the toggled state before reportLike
                    // finishes.
                    binding.ivLike.setImageResource(2131231622)
                } else {
                    binding.ivLike.setImageResource(2131231623)
                }
                chatListItem.reportLike(onComplete = {
                    binding.ivLike.post { binding.ivLike.setImageResource(if (chatListItem.like == 1) 2131231622 else 2131231623) }
                })
            }

            2 -> {
                val chatListItem = item!!
                val answerId = chatListItem.answerId
                // Without an answer id nothing happens here: no event is logged, like is not
                // changed and no dialog opens.
                if (answerId != null) {
                    AnalyticsTracker.logEvent("chat_click_unlike", answerId = chatListItem.answerId)
                    chatListItem.like = 2
                    (holder.binding as ChatItemBinding).ivLike.setImageResource(2131231623)
                    FeedbackFragment().apply {
                        val bundle = Bundle().apply {
                            putString("arg_answer_id", answerId)
                            putInt("arg_like_status", 2)
                        }
                        arguments = bundle
                    }.showSafely(view.getFragmentActivity())
                }
            }

            else -> {
                val chatListItem = item!!
                // A missing answer id is sent as an empty string.
                holder.refreshListener?.invoke(-1, chatListItem.answerId ?: "")
                AnalyticsTracker.logEvent("chat_click_refresh", answerId = chatListItem.answerId)
            }
        }
    }
}
