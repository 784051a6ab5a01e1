/*
 * Shows a bottom-anchored dialog with a title, a message, an editable note and two options, and
 * reports the outcome through three optional callbacks. The string "type" argument sets the mode.
 * Exactly "delete" gives the action option the delete label and routes it to deleteAction. Any
 * other value, including the empty default, gives it the save label and passes the note's text to
 * saveAction. Both options use InputClickListener, which reads type and noteInput from this
 * fragment, so onViewCreated must set both before a tap.
 */
package app.dialog

import com.garbetro.lannbible.R
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment


class DeleteDialogFragment : DialogFragment() {

    var saveAction: ((String) -> Unit)? = null

    var deleteAction: (() -> Unit)? = null

    var cancelAction: (() -> Unit)? = null

    var noteInput: EditText? = null

    /**
     * Stays "" until onViewCreated reads the argument, so a dismissal before then is treated as
     * non-delete and reports cancelAction.
     */
    var type: String = ""

    // Every dismissal of a non-delete dialog also reports cancelAction.
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (this.type != "delete") {
            val cancelAction = this.cancelAction
            if (cancelAction != null) {
                cancelAction.invoke()
            }
        }
    }

    /**
     * Runs when the dialog is cancelled by back press or outside touch instead of through the
     * options, so non-delete callers hear about that path too.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (this.type != "delete") {
            val cancelAction = this.cancelAction
            if (cancelAction != null) {
                cancelAction.invoke()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            // 80 is Gravity.BOTTOM. Combined with the full-width layout set in onStart, the dialog
            // sits along the bottom edge of the screen.
            window.setGravity(80)
            window.setDimAmount(0.8f)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_bottom_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setLayout(-1, -2)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val args = this.arguments
        this.type = args?.getString("type", "") ?: ""

        val titleText = view.findViewById<TextView>(R.id.dialog_title)
        if (titleText != null) {
            val args2 = this.arguments
            // A missing title or content leaves the matching text view empty.
            titleText.setText(args2?.getString("title"))
        }

        val messageText = view.findViewById<TextView>(R.id.dialog_message)
        if (messageText != null) {
            val args3 = this.arguments
            messageText.setText(args3?.getString("content"))
        }

        val actionOption = view.findViewById<TextView>(R.id.option_action)
        if (actionOption != null) {
            actionOption.setText(
                if (this.type == "delete")
                    view.context.getString(R.string.delete)
                else
                    view.context.getString(R.string.save)
            )
            actionOption.setOnClickListener(InputClickListener(this, 0))
        }

        val cancelOption = view.findViewById<TextView>(R.id.option_cancel)
        if (cancelOption != null) {
            cancelOption.setOnClickListener(InputClickListener(this, 1))
        }

        val editText = view.findViewById<EditText>(R.id.edit_text)
        if (editText != null) {
            val args4 = this.arguments
            // Prefills the note, or leaves it empty if absent. The field takes focus and the
            // keyboard 200 ms later.
            editText.setText(args4?.getString("note") ?: "")
            editText.postDelayed({
                editText.requestFocus()
                editText.context.getSystemService(InputMethodManager::class.java)
                    ?.showSoftInput(editText, 0)
            }, 200L)
        }
        // Kept so the save option can read the current text at tap time. It stays null if the
        // layout has no edit_text, and the save path then passes an empty string.
        this.noteInput = editText
    }
}
