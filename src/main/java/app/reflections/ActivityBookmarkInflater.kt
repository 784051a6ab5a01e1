/*
 * Inflates the bookmark screen layout without a parent and builds its binding from the root and
 * three required child views. The views are looked up through ViewLookup in a fixed order: the
 * empty view, the list, then the toolbar. The first view that is not found stops the build with a
 * NullPointerException naming that view's resource, so a binding is returned only when all three
 * exist.
 */
package app.reflections

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityBookmarkBinding
import app.util.ViewFinder as ViewLookup
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.DefaultEmptyView
import com.garbetro.lannbible.widget.DefaultToolbar

object ActivityBookmarkInflater : (LayoutInflater) -> ActivityBookmarkBinding {

    override fun invoke(inflater: LayoutInflater): ActivityBookmarkBinding {
        // A null parent with attachToRoot false returns the layout's own root view, not attached
        // to any hierarchy.
        val root = inflater.inflate(R.layout.activity_bookmark, null, false)
        val bookEmptyView = ViewLookup.findChildViewById(R.id.bookEmptyView, root) as DefaultEmptyView?
        if (bookEmptyView == null) {
            val missingId = R.id.bookEmptyView
            // getResourceName turns the numeric ID into its package:type/name form, so the message
            // says which view is absent.
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            val recyclerView = ViewLookup.findChildViewById(R.id.recyclerView, root) as RecyclerView?
            if (recyclerView == null) {
                val missingId = R.id.recyclerView
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            } else {
                val toolbar = ViewLookup.findChildViewById(R.id.toolbar, root) as DefaultToolbar?
                if (toolbar != null) {
                    // The root is cast to ConstraintLayout, so a layout with another root type
                    // fails here with a ClassCastException rather than the missing-view error.
                    return ActivityBookmarkBinding(root as ConstraintLayout, bookEmptyView, recyclerView, toolbar)
                } else {
                    val missingId = R.id.toolbar
                    val resourceName = root.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
            }
        }
    }
}
