/*
 * Inflates the earn-coin dialog layout and wraps it in a QuizDialogBinding. It checks each
 * required child view in a fixed order and fails on the first one that is absent.
 */
package app.quiz

import com.garbetro.lannbible.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.QuizDialogBinding
import android.view.View
import androidx.viewbinding.ViewBindings

object QuizEarnCoinBindingFactory : Function3<LayoutInflater, ViewGroup?, Boolean, QuizDialogBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizDialogBinding {
        // Inflates without attaching so the views can be checked first; attachToParent then adds
        // the root by hand, and a null parent with attachToParent true throws.
        val root = inflater.inflate(R.layout.fragment_quiz_earn_coin, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // missingId is moved ahead of each lookup, so the exception names the first view not
        // found; for example, a layout lacking tv_time reports that ID.
        var missingId = R.id.ll_btn
        val linearLayout = ViewBindings.findChildViewById<View>(root, R.id.ll_btn) as LinearLayout?
        if (linearLayout != null) {
            missingId = R.id.progress_img
            val imageView = ViewBindings.findChildViewById<View>(root, R.id.progress_img) as ImageView?
            if (imageView != null) {
                missingId = R.id.iv_badge
                // iv_badge and tv_title are only required to exist; neither is handed to the
                // binding.
                if ((ViewBindings.findChildViewById<View>(root, R.id.iv_badge) as ImageView?) != null) {
                    missingId = R.id.tv_cta
                    val textView = ViewBindings.findChildViewById<View>(root, R.id.tv_cta) as TextView?
                    if (textView != null) {
                        missingId = R.id.tv_time
                        val textView2 = ViewBindings.findChildViewById<View>(root, R.id.tv_time) as TextView?
                        if (textView2 != null) {
                            missingId = R.id.tv_title
                            if ((ViewBindings.findChildViewById<View>(root, R.id.tv_title) as TextView?) != null) {
                                // The root must be a FrameLayout, or the cast throws even after
                                // every child was found.
                                return QuizDialogBinding(root as FrameLayout, linearLayout, imageView, textView, textView2)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the package-qualified resource name goes into
        // the exception message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
