/*
 * Captures the shared answer as a bitmap, saves it to the gallery and then shows a toast that
 * reports success or failure. Capture, saving and the toast run in that order.
 */
package app.chat

import app.network.PreferenceStore
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.ShareChatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Draws the answer as an image and saves it to the gallery, then says whether that worked. */
class ShareChatCaptureCoroutine(private val activity: ShareChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When no bitmap can be made, the coroutine returns without saving or showing any toast.
        val bitmap = ShareChatActivity.createShareBitmap(activity, activity.getViewBinding().root, activity.shareText) ?: return
        // Only the success flag of the callback is used; the second argument is ignored.
        PreferenceStore.saveBitmapToGallery(activity, bitmap) { success, _ ->
            scope.launch(Dispatchers.Main) {
                // The toast is launched on the main dispatcher in the given scope, so it reaches
                // the UI thread. If the scope is cancelled first, the toast does not run.
                PreferenceStore.showToast(
                    activity,
                    activity.getString(if (success) R.string.chat_image_saved else R.string.chat_image_save_failed),
                    if (success) R.drawable.ic_toast_success else R.drawable.ic_toast_failed,
                )
            }
        }
    }
}
