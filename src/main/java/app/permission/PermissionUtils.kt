package app.permission

import android.provider.Settings
import com.garbetro.lannbible.BibleApplication

object PermissionUtils {
    /** Whether the app may draw over other apps (the float window the overlay guides ask for). */
    @JvmStatic
    fun canDrawOverlays(): Boolean = Settings.canDrawOverlays(BibleApplication.instance)
}
