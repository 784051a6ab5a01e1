/*
 * Tracks one overlay view through a weak reference and removes it from the window manager on
 * request.
 */
package app.floatwindow

import android.view.View
import android.view.WindowManager
import com.garbetro.lannbible.BibleApplication
import java.lang.ref.WeakReference

object OverlayWindowHelper {
    var overlayView: WeakReference<View?> = WeakReference(null)

    fun removeOverlay() {
        val wm = BibleApplication.appContext.getSystemService("window") as WindowManager
        val view = overlayView.get()
        if (view != null) {
            wm.removeView(view)
        }
        // The reference is cleared even if the view was already collected, so a repeated call does
        // nothing.
        overlayView = WeakReference(null)
    }
}
