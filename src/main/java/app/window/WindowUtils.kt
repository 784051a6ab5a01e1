package app.window

import android.view.Window

/** Window helpers for the guide panels shown over the system settings. */
object WindowUtils {
    /** Lets the panel draw behind the system bars (API 30 and up). */
    @JvmStatic
    fun adjustWindow(window: Window) {
        window.setDecorFitsSystemWindows(false)
    }
}
