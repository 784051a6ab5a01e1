/*
 * Shows a feedback dialog with a tag picker and a text field. Submitting opens a loading dialog
 * held in DialogHolder and launches FeedbackFetchAction on IO. That action reads contentText and
 * contentMaxLength back from this fragment, closes the shared dialog and reports the result.
 * onDestroyView also closes that dialog, so it cannot stay open after the view is gone. Click
 * handlers are wired only when the binding exists at onViewCreated.
 */
package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.AnalyticsTracker
import app.base.BaseDialogFragment
import app.binding.DialogFeedBackBinding
import app.coroutine.SelectionFunction
import app.network.bindClickListener
import app.animation.LoadingDialog
import app.dialog.DialogHolder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackFragment : BaseDialogFragment<DialogFeedBackBinding>(null) {
    /**
     * Both argument values are resolved lazily, on first access of contentText or
     * contentMaxLength.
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
        // Any exception from dismissing, for example when the dialog is already detached, is
        // swallowed so view teardown completes.
        runCatching {
            DialogHolder.dialog?.dismiss()
            DialogHolder.dialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.trackAnalyticsEvent(null, "chat_feed_back_show")
        dimAmount = 0.75f
        // -1 and -2 are the values of ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, giving
        // full width and content height.
        width = -1
        height = -2
        val dialogFeedBackBinding = binding
        if (dialogFeedBackBinding != null) {
            val list = resources.getStringArray(2130903041).toList()
            val choiceTagView = dialogFeedBackBinding.tagView
            choiceTagView.setTags(list)
            choiceTagView.setOnTagSelectedListener(SelectionFunction(5))
            bindClickListener(dialogFeedBackBinding.ivClose) { dismiss() }
            // The runnable is posted to run 200 ms after the click instead of inside it.
            bindClickListener(dialogFeedBackBinding.inputEt) { it.postDelayed(ViewFocusRunnable(it, 0), 200) }
            bindClickListener(dialogFeedBackBinding.tvSubmit) {
                // The tag comes from the binding captured at setup, while the text is re-read from
                // the current binding and is null if the view is gone.
                val feedbackTypeTag = dialogFeedBackBinding.tagView.getSelectedTag()
                val text = binding?.inputEt?.text?.toString()?.trim()
                // Replace any loading dialog still showing with a new one.
                DialogHolder.dialog?.dismiss()
                DialogHolder.dialog = null
                val loadingDialog = LoadingDialog()
                DialogHolder.dialog = loadingDialog
                loadingDialog.show(requireActivity())
                // lifecycleScope ties the request to the fragment's lifecycle; the network call
                // runs off the main thread.
                lifecycleScope.launch(Dispatchers.IO, block = FeedbackFetchAction(this, feedbackTypeTag, text))
            }
        }
        val dialogFeedBackBinding2 = binding
        // Only attached when a binding exists; otherwise no watcher is registered.
        dialogFeedBackBinding2?.inputEt?.addTextChangedListener(FeedbackTextWatcher(this, 0))
    }
}
