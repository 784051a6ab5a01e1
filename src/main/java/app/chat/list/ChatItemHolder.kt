/*
 * Builds and fills chat list rows in three layouts chosen by viewType: 1 is a quiz card, 2 a plain
 * text row and any other value a prayer card. inflateItem picks the layout for the super
 * constructor, binding is made for that same view type, and bind casts binding back to that type
 * before filling it from the item's content or data. Taps on the quiz answers go to
 * QuizAnswerClick with this holder, which reads the answer text back from the binding.
 */
package app.chat.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import animation.CallbackDispatcher
import android.widget.TextView
import app.binding.BookCoverBinding
import app.binding.DialogBinding
import app.binding.ItemRowBinding
import app.coroutine.ActionFunction
import app.network.bindClickListener
import app.quiz.QuizItem
import com.garbetro.lannbible.module.chat.model.ChatListItem
import com.garbetro.lannbible.module.pray.data.DetailPrayData

// Inflates the layout that belongs to the given holder type
private fun inflateItem(parent: ViewGroup, viewType: Int): View {
    // Unknown view types, including 0, fall back to the third layout, matching the else branch
    // that picks the binding.
    val layoutId = when (viewType) {
        1 -> 2131558971
        2 -> 2131558970
        else -> 2131558969
    }
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
}

class ChatItemHolder(parent: ViewGroup, val viewType: Int) :
    ChatHolderBase(
        inflateItem(parent, viewType)
    ) {

    /**
     * Its static type is only what the three branches share, so each use casts it back according
     * to viewType.
     */
    val binding = when (viewType) {
        1 -> {
            DialogBinding.bind(itemView)
        }

        2 -> {
            ItemRowBinding.bind(itemView)
        }

        else -> {
            BookCoverBinding.bindPrayCard(itemView)
        }
    }

    override fun bind(item: ChatListItem?) {
        when (viewType) {
            1 -> {
                // Rows whose data is not a QuizItem are left unchanged, with no text set and no
                // listeners attached.
                val dialogItem = item?.data as? QuizItem
                if (dialogItem != null) {
                    val binding = binding as DialogBinding
                    binding.footer.text = dialogItem.question
                    val answer = dialogItem.answer
                    // the correct answer lands on either button at random
                    Math.random().run {
                        if (this > .5) {
                            binding.tvAnswer1.text = dialogItem.pickDistractor()
                            binding.tvAnswer2.text = answer
                        } else {
                            binding.tvAnswer2.text = dialogItem.pickDistractor()
                            binding.tvAnswer1.text = answer
                        }
                    }
                    binding.cardBg.bindClickListener(CallbackDispatcher(dialogItem, 3))
                    binding.tvAnswer1.bindClickListener(QuizAnswerClick(dialogItem, this, 0))
                    binding.tvAnswer2.bindClickListener(QuizAnswerClick(dialogItem, this, 1))
                }
            }

            2 -> {
                (binding as ItemRowBinding).run {
                    (root as AppCompatTextView).text = item?.content
                }
            }

            else -> if (item != null) {
                val chapterItem = item.data
                val binding = binding as BookCoverBinding
                if (chapterItem is DetailPrayData) {
                    (binding.overlay as TextView).text = chapterItem.daily
                    binding.text.text = chapterItem.index
                }
                // The click listener is attached even when data is not a DetailPrayData.
                binding.cardBg.bindClickListener(ActionFunction(2))
            }
        }
    }
}
