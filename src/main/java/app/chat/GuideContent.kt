package app.chat

import android.os.Bundle
import androidx.core.view.isVisible
import app.base.AnalyticsTracker
import app.network.bindClickListener
import com.garbetro.lannbible.module.chat.model.OptionContent

/**
 * Shows the guide's title and up to three options; a tapped option dismisses the dialog and is
 * handed to onDismiss.
 */
fun bindGuideContent(dialog: ChatGuideDialog, content: OptionContent) {
    val binding = dialog.binding ?: return
    binding.tvTitle.text = content.title
    listOf(binding.tvOption1, binding.tvOption2, binding.tvOption3).forEachIndexed { index, view ->
        val text = content.options.getOrNull(index)
        view.isVisible = text != null
        if (text != null) {
            view.text = text
            view.bindClickListener {
                // The dialog is dismissed before the event is tracked and before onDismiss
                // receives the chosen text.
                dialog.dismiss()
                val bundle = Bundle()
                bundle.putString("option", text)
                AnalyticsTracker.trackAnalyticsEvent(bundle, "chat_guide_option_click")
                dialog.onDismiss?.invoke(text)
            }
        }
    }
}
