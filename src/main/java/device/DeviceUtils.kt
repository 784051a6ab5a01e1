package device

import android.provider.Settings
import com.garbetro.lannbible.BibleApplication

object DeviceUtils {
    /** Whether the app may draw over other apps. */
    fun isOverlayAllowed(): Boolean = Settings.canDrawOverlays(BibleApplication.appContext)
}
