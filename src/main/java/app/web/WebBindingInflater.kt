/*
 * Inflates the web screen layout and builds a WebActivityBinding from its root, progress
 * indicator, toolbar and web view. It fails if any of the three children is absent.
 */
package app.web

import android.view.LayoutInflater
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WebActivityBinding
import app.util.ViewFinder as ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.garbetro.lannbible.widget.DefaultToolbar

object WebBindingInflater : (LayoutInflater) -> WebActivityBinding {

    override fun invoke(inflater: LayoutInflater): WebActivityBinding {
        val root = inflater.inflate(2131558431, null, false)
        // rid holds the id of the latest lookup, so the exception names the first view that was
        // not found.
        var rid: Int

        val b = ViewBindings.findChildViewById(2131363208.also { rid = it } as Int, root) as LinearProgressIndicator?
        if (b != null) {
            val tb = ViewBindings.findChildViewById(2131363401.also { rid = it } as Int, root) as DefaultToolbar?
            if (tb != null) {
                val w = ViewBindings.findChildViewById(2131363637.also { rid = it } as Int, root) as WebView?
                if (w != null) {
                    return WebActivityBinding(root as ConstraintLayout, b, tb, w)
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the id into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rid)}")
    }
}
