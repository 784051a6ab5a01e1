package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import animation.CallbackDispatcher
import app.base.AnalyticsTracker
import app.base.BaseDialogFragment
import app.binding.DialogFeedBackBinding
import app.coroutine.ActionFunction
import app.coroutine.SelectionFunction
import app.dispatch.DispatchLambda
import app.network.bindClickListener
import dialog.DialogHolder

class FeedbackFragment : BaseDialogFragment<DialogFeedBackBinding>(null) {
    /**
     * Argument readers 0 and 1 supply the text and the max length, read lazily on first access.
     */
    private val contentTextDelegate = lazy(FragmentArgumentReader(this, 0))
    private val contentMaxLengthDelegate = lazy(FragmentArgumentReader(this, 1))

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFeedBackBinding {
        return DialogFeedBackBindingInflater
    }

    val contentText: String
        get() = contentTextDelegate.value as String

    val contentMaxLength: Int
        get() = (contentMaxLengthDelegate.value as Number).toInt()

    override fun onDestroyView() {
        super.onDestroyView()
        // runCatching keeps a failing dismiss of the shared dialog from breaking view teardown.
        runCatching {
            DialogHolder.currentDialog?.dismiss()
            DialogHolder.currentDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackAnalyticsEvent(null, "chat_feed_back_show")
        dimAmount = 0.75f
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values.
        width = -1
        height = -2
        val dialogFeedBackBinding = binding
        // When binding is null, no tags or click listeners are set.
        if (dialogFeedBackBinding != null) {
            val list = resources.getStringArray(2130903041).toList()
            val choiceTagView = dialogFeedBackBinding.tagView
            choiceTagView.setTags(list)
            choiceTagView.setOnTagSelectedListener(SelectionFunction(5))
            bindClickListener(dialogFeedBackBinding.ivClose, CallbackDispatcher(this, 2))
            bindClickListener(dialogFeedBackBinding.inputEt, ActionFunction(1))
            bindClickListener(dialogFeedBackBinding.tvSubmit, DispatchLambda(2, dialogFeedBackBinding, this))
        }
        val dialogFeedBackBinding2 = binding
        // The text watcher is added after the click listeners and is skipped when binding is null.
        dialogFeedBackBinding2?.inputEt?.addTextChangedListener(FeedbackTextWatcher(this, 0))
    }
}
