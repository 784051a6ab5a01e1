/*
 * Draws the prayer share screen into a bitmap, saves it and starts sharing the saved image's URI.
 * When either the bitmap or the URI comes back null, a failure is reported on the main thread. The
 * two report helpers below are also called by the text share action, so both actions show the same
 * dialog and toast.
 */
package app.reflections

import android.graphics.drawable.Drawable
import app.network.PreferenceStore
import app.network.saveBitmapToUri
import app.network.shareImage
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.mine.view.ReflectionsSharePrayActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReflectionShareImageAction(
    private val activity: ReflectionsSharePrayActivity,
    private val drawable: Drawable?
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Bitmap creation, saving and shareImage run on the caller's dispatcher; only the failure
        // reports switch to Main, because they build UI.
        val shareBitmap = ReflectionsSharePrayActivity.createShareBitmap(activity)
        if (shareBitmap != null) {
            val saveUri = saveBitmapToUri(activity, shareBitmap)
            if (saveUri != null) {
                shareImage(activity, saveUri)
            } else {
                // A null URI from saveBitmapToUri means saving failed, so a dialog is shown
                // instead of sharing.
                withContext(Dispatchers.Main) {
                    reportSaveFailure(activity)
                }
            }
        } else {
            withContext(Dispatchers.Main) {
                reportMissingBitmap(activity)
            }
        }
    }
}

/** The image could not be saved: the notice dialog the prayer share screen shows, with no action. */
internal fun reportSaveFailure(activity: ReflectionsSharePrayActivity) {
    androidx.appcompat.app.AlertDialog.Builder(activity).setTitle(R.string.notice)
        .setMessage(R.string.notice_message).setPositiveButton(android.R.string.ok, null).show()
}

/** No share image could be drawn: the warning toast the prayer share screen shows. */
internal fun reportMissingBitmap(activity: ReflectionsSharePrayActivity) =
    PreferenceStore.showToast(activity, activity.getString(R.string.warning_share))
