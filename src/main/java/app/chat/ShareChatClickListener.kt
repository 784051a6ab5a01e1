/*
 * Handles clicks on ShareChatActivity, with the action chosen by type. Type 0 closes the activity.
 * Type 1 saves and shares an image on IO. Any other type loads content when storage writes are
 * allowed, or else requests the write permission. The share and download actions each log an
 * analytics event after starting their work.
 */
package app.chat

import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import androidx.core.content.ContextCompat
import com.garbetro.lannbible.module.chat.ShareChatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShareChatClickListener(
    private val activity: ShareChatActivity,
    private val type: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (type) {
            0 -> activity.finish()
            1 -> {
                activity.lifecycleScope.launch(Dispatchers.IO, block = SaveAndShareImageCoroutine(activity))
                AnalyticsTracker.trackAnalyticsEvent(null, "share_page_click_share")
            }
            else -> {
                val sdkInt = Build.VERSION.SDK_INT
                // From API 29 no runtime permission is needed; below it, a result of 0
                // (PERMISSION_GRANTED) allows loading straight away.
                if (sdkInt >= 29 || ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    activity.loadContent()
                } else {
                    // Storage permission is only requested below Android 10
                    val strings = if (sdkInt >= 29) arrayOf<String>() else arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    if (strings.isNotEmpty()) {
                        // The activity's result launcher receives the user's answer to the
                        // permission request.
                        activity.resultLauncher.launch(strings)
                    } else {
                        activity.loadContent()
                    }
                }
                // Logged whether content was loaded or permission was requested.
                AnalyticsTracker.trackAnalyticsEvent(null, "share_page_click_download")
            }
        }
    }
}
