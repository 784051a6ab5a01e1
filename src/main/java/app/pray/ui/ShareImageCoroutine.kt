/*
 * Renders the drawable into a share bitmap, saves it to a Uri, and opens the share flow. Two
 * failures are handled on the Main dispatcher: if saving returns no Uri, a notice dialog is shown,
 * and if no bitmap is produced, a share warning toast is shown.
 */
package app.pray.ui

import android.graphics.drawable.Drawable
import app.network.PreferenceStore
import app.network.saveBitmapToUri
import app.network.shareImage
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.SharePrayActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareImageCoroutine(activity: SharePrayActivity, drawable: Drawable) {
    val bitmap = SharePrayActivity.createShareBitmap(activity, drawable)
    if (bitmap != null) {
        val uri = saveBitmapToUri(activity, bitmap)
        if (uri != null) {
            // Only the success path stays on the calling dispatcher.
            shareImage(activity, uri)
        } else withContext(Dispatchers.Main) {
            val string = activity.getString(R.string.notice)
            val string1 = activity.getString(R.string.notice_message)
            // Confirming the dialog triggers nothing further.
            androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(string).setMessage(string1).setPositiveButton(android.R.string.ok, null).show()
        }
    } else withContext(Dispatchers.Main) {
        PreferenceStore.showToast(activity, activity.getString(R.string.warning_share))
    }
}
