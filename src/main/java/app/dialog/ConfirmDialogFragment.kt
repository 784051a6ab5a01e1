/*
 * Shows a centered confirm/cancel dialog whose message is picked from an integer "type" argument,
 * and passes the confirm tap back through confirmAction. Window setup is split across the
 * lifecycle: onCreateDialog sets a transparent background, center gravity and an 80% dim, onStart
 * widens the window, and onViewCreated binds the buttons to ActionClickListener with codes 0 and
 * 1. If confirmAction is null when confirm is tapped, the button only closes the dialog.
 */
package app.dialog

import com.garbetro.lannbible.R
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class ConfirmDialogFragment : DialogFragment() {

    var confirmAction: (() -> Unit)? = null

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
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans
                // the screen width and is as tall as its content.
                window.setLayout(-1, -2)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val args = this.arguments
        // A missing bundle or key yields 0, which selects the prune message. Only type 1 shows the
        // delete message.
        val type = args?.getInt("type") ?: 0

        val saveButton = view.findViewById<TextView>(R.id.confirm_ok)
        if (saveButton != null) {
            saveButton.setOnClickListener(ActionClickListener(this, 0))
        }

        val cancelButton = view.findViewById<TextView>(R.id.confirm_cancel)
        if (cancelButton != null) {
            cancelButton.setOnClickListener(ActionClickListener(this, 1))
        }

        val messageText = view.findViewById<TextView>(R.id.msg)
        if (messageText != null) {
            messageText.setText(if (type == 1) getString(R.string.delete_title) else getString(R.string.prune_title))
        }
    }
}
