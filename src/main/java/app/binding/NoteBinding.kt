/*
 * Holds the note screen's views, handed in already found: the root layout, an empty-state view,
 * the list of note rows and the toolbar.
 */
package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultEmptyView
import com.garbetro.lannbible.widget.DefaultToolbar

/** Views of activity_note, bound by app.reflections.ActivityNoteInflater. */
class NoteBinding(
    private val rootView: ConstraintLayout,
    val emptyView: DefaultEmptyView,
    val rvData: RecyclerView,
    val titleBar: DefaultToolbar,
) : ViewBinding {
    /**
     * Only this getter exposes the private root, typed as ConstraintLayout rather than plain View.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
