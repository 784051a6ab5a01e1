/*
 * Shows a centered dialog with one text field prefilled from the "content" argument and returns
 * the edited text through saveAction. onCreateDialog styles the window, onStart stretches it to
 * full width, and onViewCreated fills the field and wires both buttons with inline listeners. Both
 * callbacks are optional, and a null one means its button only closes the dialog. Only the cancel
 * button reports cancelAction, since no cancel hook is overridden here.
 */
package app.dialog

import com.garbetro.lannbible.R
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class InputDialogFragment : DialogFragment() {

    var saveAction: ((String) -> Unit)? = null

    var cancelAction: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setGravity(17)
            window.setDimAmount(0.8f)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_input_dialog, container, false)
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
        // With no arguments or no "content" key, the field starts empty.
        val contentText = args?.getString("content") ?: ""

        val editText = view.findViewById<EditText>(R.id.editText_dialog)
        if (editText != null) {
            editText.setText(contentText)
        }

        val cancelButton = view.findViewById<TextView>(R.id.cancel)
        if (cancelButton != null) {
            cancelButton.setOnClickListener {
                // cancelAction runs before dismissal, while the dialog is still attached.
                cancelAction?.invoke()
                dismissAllowingStateLoss()
            }
        }

        val saveButton = view.findViewById<TextView>(R.id.save)
        if (saveButton != null) {
            // Example: content "abc" edited to "abd" sends "abd". A field left untouched sends
            // "abc" back unchanged.
            saveButton.setOnClickListener {
                // The edited text goes to saveAction, or the given text when the field is absent.
                saveAction?.invoke(editText?.text?.toString() ?: contentText)
                dismissAllowingStateLoss()
            }
        }
    }
}
