/*
 * Holds the bookmark screen's root, empty view, list and toolbar exactly as given; every property
 * is read-only and set once by the constructor, with no lookup of its own.
 */
package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultEmptyView
import com.garbetro.lannbible.widget.DefaultToolbar

/** Views of activity_bookmark, bound by app.reflections.ActivityBookmarkInflater. */
class ActivityBookmarkBinding(
    private val rootView: ConstraintLayout,
    val emptyView: DefaultEmptyView,
    val recyclerView: RecyclerView,
    val titleBar: DefaultToolbar,
) : ViewBinding {
    /**
     * Narrows the return type to ConstraintLayout, so no cast is needed.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
