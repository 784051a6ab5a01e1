/*
 * Builds a FragmentDirectoryItemBinding from the panel_recycler layout, in the inflater shape that
 * BookListFragment returns from getBindingInflater.
 */
package browser

import com.garbetro.lannbible.R
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentDirectoryItemBinding
import app.util.ViewFinder as ViewBindings

internal object DirectoryInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentDirectoryItemBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentDirectoryItemBinding {
        // Inflated without attaching so that layout params still come from parent. The view is
        // added by hand only when asked, and a null parent then throws.
        val view = inflater.inflate(R.layout.panel_recycler, parent, false)
        if (attachToParent) {
            parent!!.addView(view)
        }
        // A missing list view throws, naming the id.
        val list = ViewBindings.findChildViewById(R.id.list, view) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(R.id.list)
                )
            )
        return FragmentDirectoryItemBinding(view as ConstraintLayout, list)
    }
}
