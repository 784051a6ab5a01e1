/*
 * Shows a bottom overlay that cannot be cancelled by back press or outside touch and that leaves
 * the screen behind it undimmed. onViewCreated binds the skip view to OverlayClickListener code 0,
 * next_page to code 1 and go_back to code 2. It also keeps public references to the two image
 * buttons, the page counter and the title, each null if the layout lacks that id. The page counter
 * gates codes 1 and 2, which act only while its alpha is exactly 1.
 */
package app.dialog

import com.garbetro.lannbible.R
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

class OverlayDialogFragment : DialogFragment() {

    var backButton: ImageView? = null

    var titleView: TextView? = null

    var nextAction: (() -> Unit)? = null

    var forwardButton: ImageView? = null

    var skipAction: (() -> Unit)? = null

    var closeAction: (() -> Unit)? = null

    var pageCounter: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) {
            // Assigning flags replaces any flags the window already had with FLAG_NOT_FOCUSABLE
            // alone, so the overlay does not take key input focus.
            window.attributes.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setDimAmount(0.0f)
            window.setGravity(80)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_tutorial_overlay, container, false)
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
        val skipButton = view.findViewById<TextView>(R.id.skip)
        if (skipButton != null) {
            skipButton.setOnClickListener(OverlayClickListener(this, 0))
        }

        val forwardBtn = view.findViewById<ImageView>(R.id.next_page)
        if (forwardBtn != null) {
            forwardBtn.setOnClickListener(OverlayClickListener(this, 1))
        }
        this.forwardButton = forwardBtn

        val backBtn = view.findViewById<ImageView>(R.id.go_back)
        if (backBtn != null) {
            backBtn.setOnClickListener(OverlayClickListener(this, 2))
        }
        this.backButton = backBtn

        // OverlayClickListener reads this on every tap of next_page or go_back, so its alpha
        // decides whether those taps act.
        this.pageCounter = view.findViewById<TextView>(R.id.page_counter)
        this.titleView = view.findViewById<TextView>(R.id.tutorial_title)
    }
}
