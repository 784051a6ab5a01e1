/*
 * Every finder forwards to findChild, which swaps the arguments into
 * ViewBindings.findChildViewById, so all of them behave the same.
 */
package app.util

import android.view.View
import androidx.viewbinding.ViewBindings

/** ViewBindings.findChildViewById with the id first, under the names the binding inflaters call. */
object ViewFinder {
    /**
     * Null when no descendant of root has the given id.
     */
    @JvmStatic
    fun <T : View> findChild(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = findChild(id, root)

    @JvmStatic
    fun <T : View> findChildView(id: Int, root: View): T? = findChild(id, root)

    @JvmStatic
    fun <T : View> findView(id: Int, root: View): T? = findChild(id, root)

    @JvmStatic
    fun <T : View> find(id: Int, root: View): T? = findChild(id, root)

    @JvmStatic
    fun <T : View> findById(id: Int, root: View): T? = findChild(id, root)
}
