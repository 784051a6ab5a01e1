/*
 * Holds the permission screen's views: its root, the privacy policy row and the toolbar, all
 * passed in ready-made.
 */
package app.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultToolbar

/** Views of activity_permission, bound by app.reflections.ActivityPermissionInflater. */
class PermissionBinding(
    private val rootView: ConstraintLayout,
    val clPrivacyPolicy: ConstraintLayout,
    val titleBar: DefaultToolbar,
) : ViewBinding {
    /**
     * Returns the private root, typed as ConstraintLayout for callers that need it.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
