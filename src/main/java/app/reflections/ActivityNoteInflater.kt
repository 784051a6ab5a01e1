/*
 * Inflates the note screen layout with no parent and builds a NoteBinding from its root, empty
 * view, list and toolbar, throwing with the resource name of the first required view it cannot
 * find.
 */
package app.reflections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.NoteBinding
import app.util.ViewFinder
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.DefaultEmptyView
import com.garbetro.lannbible.widget.DefaultToolbar

object ActivityNoteInflater {
    val INFLATER: (LayoutInflater) -> NoteBinding = ::inflate

    private fun inflate(
        p0: LayoutInflater
    ): NoteBinding {
        val root = p0.inflate(R.layout.activity_note, null as ViewGroup?, false)
        // Tracks the ID being looked up, so the error names the first view that is missing.
        var i = R.id.emptyView
        // A null lookup makes every enclosing let yield null and reaches the elvis. Only a full
        // match returns early through the inner return.
        return (ViewFinder.findView(R.id.emptyView, root) as DefaultEmptyView?)?.let { emptyView ->
            i = R.id.rvData
            (ViewFinder.findView(R.id.rvData, root) as RecyclerView?)?.let { rvData ->
                i = R.id.toolbar
                (ViewFinder.findView(R.id.toolbar, root) as DefaultToolbar?)?.let { toolbar ->
                    return NoteBinding(root as ConstraintLayout, emptyView, rvData, toolbar)
                }
            }
        } ?:
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(
            i
        )))
    }
}
