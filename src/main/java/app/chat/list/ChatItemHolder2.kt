/*
 * Renders one chat list row in one of two layouts chosen by the constructor's type. Type 1
 * inflates the option layout with DialogBinding, and any other value inflates the message layout
 * with ChatItemBinding. In the option layout, bind shows a title and up to three choices from
 * option content fetched once at construction. A tap on a choice goes through OptionClickListener
 * to refreshListener. For type 0, bind resets every message control, then shows what the item's
 * state asks for, and the mutable state field holds the running loading animator so a later bind
 * can cancel it.
 */
package app.chat.list

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding.ChatItemBinding
import app.binding.DialogBinding
import app.config.ChatOptions
import app.network.bindClickListener
import app.base.AnalyticsTracker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.chat.model.OptionContent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The layout has to be picked inside the super call, because the base holder needs the inflated
 * view before binding can be created from itemView.
 */
class ChatItemHolder2(vGroup: ViewGroup, private val type: Int) : ChatHolderBase(LayoutInflater.from(vGroup.context).inflate(if(type == 1) R.layout.item_chat_option else R.layout.item_chat, vGroup, false)) {
    /**
     * The inferred type is a common supertype of both bindings, so every use has to cast to the
     * binding that matches type, as bind does.
     */
    val binding = if(type == 1)
            DialogBinding.bind(itemView)
        else ChatItemBinding.bind(itemView)
    /**
     * The field has two uses: for type 1 it keeps the OptionContent read once here, and for
     * message rows it starts null and holds the spinner's ValueAnimator while it runs.
     */
    private var state: Any? = if(type == 1) ChatOptions.optionContent() else null

    override fun bind(item: ChatListItem?) {

        when {
            type != 0 -> {
                // A null item leaves the option views as they were.
                if (item != null) {
                    // If the content is null, the header text is set to null and the else branch
                    // hides all three choices.
                    val content = state as OptionContent?
                    val options = content?.options

                    (binding as DialogBinding).apply {
                        header.text = content?.title

                        if(options != null) {
                            // The let is called without ?., so it also runs when getOrNull gives
                            // null for a short list; with two options, tvChild3 is hidden.
                            options.getOrNull(0).let {
                                if (it == null) {
                                    tvChild1.isVisible = false

                                } else {
                                    tvChild1.apply {
                                        text = it
                                        isVisible = true
                                        // The index becomes the listener's kind, but every kind
                                        // forwards the option text the same way.
                                        bindClickListener(OptionClickListener(this@ChatItemHolder2, it, 0))
                                    }
                                }
                            }

                            options.getOrNull(1).let {
                                if (it == null) {
                                    tvChild2.isVisible = false

                                } else {
                                    tvChild2.apply {
                                        text = it
                                        isVisible = true
                                        bindClickListener(OptionClickListener(this@ChatItemHolder2, it, 1))
                                    }
                                }
                            }

                            options.getOrNull(2).let {
                                if (it == null) {
                                    tvChild3.isVisible = false

                                } else {
                                    tvChild3.apply {
                                        text = it
                                        isVisible = true
                                        bindClickListener(OptionClickListener(this@ChatItemHolder2, it, 2))
                                    }
                                }
                            }
                        } else {
                            // Visibility is set explicitly in every case, so choices from an
                            // earlier bind never stay visible.
                            tvChild1.isVisible = false
                            tvChild2.isVisible = false
                            tvChild3.isVisible = false
                        }
                    }
                }
            }
            else -> {
                (binding as ChatItemBinding).apply {
                    // Every message control is reset first, and each state branch then turns on
                    // only the controls it needs.
                    item?.needRefresh = false
                    tvContinue.isVisible = false
                    ivCopy.isVisible = false
                    ivLike.isVisible = false
                    ivUnlike.isVisible = false
                    ivRefresh.isVisible = false
                    ivShare.isVisible = false
                    tvHint1.isVisible = false
                    tvHint2.isVisible = false
                    tvHint3.isVisible = false
                    tvTime.setText("")
                    // A null state or an unlisted value matches no branch, and the row ends up
                    // with everything hidden except its old texts.
                    when (item?.state) {
                        2 -> {
                            tvContent.text = ""
                            tvStatus.setText(R.string.if_you)
                            tvContinue.isVisible = true
                        }

                        4 -> {
                            tvContent.text = ""
                            tvStatus.setText(R.string.please_answer_in)
                            tvContinue.isVisible = true
                        }

                        3 -> {
                            tvContent.text = ""
                            tvStatus.setText(R.string.browsing_question_history)
                        }

                        // State 1 shows whatever content has arrived so far; only empty content
                        // shows the thinking spinner.
                        1 -> {
                            tvContent.text = item?.content
                            if (item?.content.isNullOrEmpty()) {
                                tvStatus.setText(R.string.thinking)
                                ivLoading.isVisible = true
                                (state as ValueAnimator?)?.cancel()
                                // Goes from 0 to 360 degrees in 500 ms and repeats forever, so the
                                // icon makes one full turn every half second.
                                val animator = ValueAnimator.ofFloat(0f, 360f)
                                animator.duration = 500
                                animator.addUpdateListener { ivLoading.rotation = it.animatedValue as Float }
                                animator.repeatCount = ValueAnimator.INFINITE
                                animator.start()
                                state = animator
                                // The early return skips the final steps that hide and cancel the
                                // spinner, so the new animator keeps running until a later bind.
                                return
                            }

                            tvStatus.setText("")
                        }

                        5 -> {
                            // State 5 puts its content in the status line, not the content area,
                            // and falls back to the if_you string when the content is empty.
                            if (item?.content.isNullOrEmpty()) tvStatus.setText(R.string.if_you)
                            else tvStatus.text = item?.content

                            tvContent.text = ""
                            tvContinue.isVisible = true
                        }

                        0 -> {
                            tvStatus.setText("")
                            tvContent.text = item?.content

                            ivCopy.isVisible = true
                            ivLike.isVisible = true
                            ivUnlike.isVisible = true
                            ivRefresh.isVisible = true
                            ivShare.isVisible = true
                            // If createTime is zero or negative, tvTime keeps the empty text set
                            // during the reset.
                            if (item != null && item.createTime > 0) {
                                // Month names are English whatever the device locale, and the time
                                // zone is the default one. A March 5, 14:07 time reads "March 5 at
                                // 2:07 PM".
                                val str = SimpleDateFormat(
                                    "MMMM d 'at' h:mm a",
                                    Locale.ENGLISH
                                ).format(Date(item.createTime))
                                tvTime.text = str
                            }
                            ivLike.setImageResource(
                                if (item?.like == 1) R.drawable.ic_like_enabled
                                else R.drawable.ic_like_disabled
                            )


                            // Copy and share use ChatCopyShareClick with 0 and 1. Like, unlike and
                            // continue use ChatItemClick with 1, 2 and 0, and refresh uses its
                            // other constructor.
                            ivCopy.bindClickListener(ChatCopyShareClick(0, item))
                            ivLike.bindClickListener(ChatItemClick(item, this@ChatItemHolder2, 1))
                            ivUnlike.bindClickListener(
                                ChatItemClick(
                                    item,
                                    this@ChatItemHolder2,
                                    2
                                )
                            )
                            ivRefresh.bindClickListener(ChatItemClick(this@ChatItemHolder2, item))
                            ivShare.bindClickListener(ChatCopyShareClick(1, item))
                            val tvSummaries = listOf(tvHint1, tvHint2, tvHint3)
                            item?.summarize?.let {
                                // Any parse or cast error is swallowed, and hints filled before
                                // the error stay shown. getOrNull ignores extra entries, so four
                                // summaries fill only three hints. Tapping a hint logs an event
                                // and sends its text to refreshListener with 0.
                                runCatching {
                                    Gson().fromJson(it, TypeToken.get(ArrayList::class.java)).forEachIndexed { index, value -> val s = value as String; tvSummaries.getOrNull(index)?.apply { text = s ; isVisible = true; bindClickListener { AnalyticsTracker.logEvent("chat_click_summarize"); refreshListener?.invoke(0, s) } } }
                                }
                            }
                        }
                    }

                    // Every message state reaches this except state 1 with empty content. The
                    // spinner is stopped and the field cleared, so a finished animator is not
                    // kept.
                    ivLoading.isVisible = false
                    (state as ValueAnimator?)?.cancel()
                    state = null

                    // The continue click is bound on every pass, even while tvContinue is hidden.
                    tvContinue.bindClickListener(ChatItemClick(item, this@ChatItemHolder2, 0))
                }
            }
        }
    }
}
