/*
 * Holds the web page screen's views: a linear progress bar, the toolbar and the WebView, plus the
 * root kept private.
 */
package app.binding

import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator

/** Views of activity_default_web, bound by app.web.WebBindingInflater. */
class WebActivityBinding(
    private val rootView: ConstraintLayout,
    @JvmField val progressBar: LinearProgressIndicator,
    @JvmField val topBar: DefaultToolbar,
    @JvmField val webView: WebView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
