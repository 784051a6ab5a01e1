/*
 * Inflates dialog_reflections_delete and binds its cancel and delete text views. It fails at once
 * with a NullPointerException when either view is absent.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.garbetro.lannbible.R

/** Views of dialog_reflections_delete: the question with cancel and delete. */
class DialogReflectionsDeleteBinding(
    private val rootView: ConstraintLayout,
    val tvReflectionsDeleteCancel: TextView,
    val tvReflectionsDeleteDelete: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogReflectionsDeleteBinding {
            // Under LayoutInflater's rule, when attachToParent is true and parent is non-null, the
            // call returns the parent rather than the layout's root, so the cast below then
            // applies to the parent.
            val root = inflater.inflate(R.layout.dialog_reflections_delete, parent, attachToParent)
            // findChildViewById searches the views below root but not root itself; a missing id
            // throws, and the message carries the full name from getResourceName.
            fun find(id: Int): TextView = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The cast throws ClassCastException unless the view returned by inflate is a
            // ConstraintLayout.
            return DialogReflectionsDeleteBinding(root as ConstraintLayout,
                find(R.id.tvReflectionsDeleteCancel), find(R.id.tvReflectionsDeleteDelete))
        }
    }
}
