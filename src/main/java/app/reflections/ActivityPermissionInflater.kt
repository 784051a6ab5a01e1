/*
 * Inflates the permission screen layout with no parent and builds a PermissionBinding from its
 * root, rlTop and toolbar, throwing if either child is missing.
 */
package app.reflections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PermissionBinding
import app.util.ViewFinder
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.DefaultToolbar

object ActivityPermissionInflater {
    val INFLATER: (LayoutInflater) -> PermissionBinding = ::inflate

    private fun inflate(
        p0: LayoutInflater
    ): PermissionBinding {
        val root = p0.inflate(R.layout.activity_permission, null as ViewGroup?, false)
        // Updated before each lookup, so the thrown message names the view that failed.
        var i = R.id.rlTop
        // Lookups run in order, rlTop then toolbar, and the first null stops the chain. The root
        // must be a ConstraintLayout or the cast throws.
        return (ViewFinder.findView(R.id.rlTop, root) as ConstraintLayout?)?.let { rlTop ->
            i = R.id.toolbar
            (ViewFinder.findView(R.id.toolbar, root) as DefaultToolbar?)?.let { toolbar ->
                return PermissionBinding(root as ConstraintLayout, rlTop, toolbar)
            }
        } ?:
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(
            i
        )))
    }
}
