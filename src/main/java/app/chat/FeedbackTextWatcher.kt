package app.chat

import android.text.Editable
import android.text.TextWatcher

/** Marks the submit button selected while the feedback text is not blank. */
internal class FeedbackTextWatcher(private val fragment: FeedbackFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) {
        fragment.binding?.tvSubmit?.isSelected = !s.isNullOrBlank()
    }
}
