/*
 * Inflates the chat-guide layout and builds a ChatGuideBinding from its views, for use as the
 * binding factory of ChatGuideDialog. The root is always inflated unattached and is added to the
 * parent afterwards only when asked. Child lookups run in a fixed order, each nested inside the
 * previous one's null check. `id` is updated before each lookup, so the first missing view decides
 * the error message.
 */
package app.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ChatGuideBinding
import app.util.ViewFinder

/**
 * Implementing the function type lets this object be returned directly where a (LayoutInflater,
 * ViewGroup?, Boolean) -> ChatGuideBinding is expected.
 */
object ChatGuideBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ChatGuideBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChatGuideBinding {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which the binding needs as its root.
        val rootView = inflater.inflate(2131558790, parent, false)
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or the !! throws
            // NullPointerException.
            parent!!.addView(rootView)
        }
        // Each step overwrites id just before its lookup, so on failure id names exactly the view
        // that was not found.
        var id = 2131362427
        // This view is only checked for presence and is not passed to the binding.
        if ((ViewFinder.findChildView(2131362427, rootView) as ConstraintLayout?) != null) {
            id = 2131362898
            val appCompatImageView = ViewFinder.findChildView(2131362898, rootView) as AppCompatImageView?
            if (appCompatImageView != null) {
                id = 2131362909
                // Like the first lookup, this image view is required but not stored in the
                // binding.
                if ((ViewFinder.findChildView(2131362909, rootView) as AppCompatImageView?) != null) {
                    id = 2131363541
                    val appCompatTextView = ViewFinder.findChildView(2131363541, rootView) as AppCompatTextView?
                    if (appCompatTextView != null) {
                        id = 2131363542
                        val appCompatTextView2 = ViewFinder.findChildView(2131363542, rootView) as AppCompatTextView?
                        if (appCompatTextView2 != null) {
                            id = 2131363543
                            val appCompatTextView3 = ViewFinder.findChildView(2131363543, rootView) as AppCompatTextView?
                            if (appCompatTextView3 != null) {
                                id = 2131363516
                                val appCompatTextView4 = ViewFinder.findChildView(2131363516, rootView) as AppCompatTextView?
                                if (appCompatTextView4 != null) {
                                    id = 2131363525
                                    val appCompatTextView5 = ViewFinder.findChildView(2131363525, rootView) as AppCompatTextView?
                                    if (appCompatTextView5 != null) {
                                        // The root is cast to ConstraintLayout, so a layout with
                                        // any other root type throws ClassCastException here.
                                        return ChatGuideBinding(rootView as ConstraintLayout, appCompatImageView, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if the first image view lookup returns null, the nesting stops there and id
        // still holds the ID set just before it, so that view's resource name goes into the
        // exception message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
