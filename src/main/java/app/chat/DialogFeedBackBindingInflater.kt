/*
 * Inflates the feedback dialog layout and builds a DialogFeedBackBinding from its child views.
 * Each required view is looked up in a fixed order, and each lookup runs only if the one before it
 * succeeded. Before each lookup, the id being looked up is stored in i, so a missing view can be
 * named in the error. If any lookup fails, a NullPointerException is thrown. The fifth view is
 * only checked for presence and is not passed to the binding.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DialogFeedBackBinding
import com.garbetro.lannbible.module.chat.widget.ChoiceTagView
import app.util.ViewFinder

internal object DialogFeedBackBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogFeedBackBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogFeedBackBinding {
        // Inflated with attachToParent false so the returned view is the layout root itself;
        // attaching is then done by hand below.
        val inflated = inflater.inflate(2131558791, parent, false)
        if (attachToParent) {
            // The caller must supply a parent whenever attachToParent is true, or the !! throws.
            parent!!.addView(inflated)
        }
        // Holds the id of the view being looked up, so a missing one can be reported
        var i = 2131362663
        val editText = ViewFinder.findChildViewById(2131362663, inflated) as AppCompatEditText?
        if (editText != null) {
            i = 2131362885
            val closeView = ViewFinder.findChildViewById(2131362885, inflated) as AppCompatImageView?
            if (closeView != null) {
                i = 2131363353
                val tagView = ViewFinder.findChildViewById(2131363353, inflated) as ChoiceTagView?
                if (tagView != null) {
                    i = 2131363519
                    val submitView = ViewFinder.findChildViewById(2131363519, inflated) as AppCompatTextView?
                    if (submitView != null) {
                        i = 2131363525
                        if ((ViewFinder.findChildViewById(2131363525, inflated) as AppCompatTextView?) != null) {
                            // The root must be a ConstraintLayout or this cast throws.
                            return DialogFeedBackBinding(inflated as ConstraintLayout, editText, closeView, tagView, submitView)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i still holds that view's id, for example
        // 2131362885 when the close view is absent.
        val resourceName = inflated.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
