/*
 * Holds a ConstraintLayout root and its single RecyclerView exactly as given, with no lookup of
 * its own.
 */
package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of panel_recycler, bound by browser.DirectoryInflater. */
class FragmentDirectoryItemBinding(
    private val rootView: ConstraintLayout,
    val list: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
