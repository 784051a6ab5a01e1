package app.chat

import app.network.saveBitmapToUri
import app.network.shareImage
import com.garbetro.lannbible.module.chat.ShareChatActivity
import kotlinx.coroutines.CoroutineScope

/** Draws the answer as an image, stores it and opens the share chooser with it. */
class SaveAndShareImageCoroutine(private val activity: ShareChatActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap = ShareChatActivity.createShareBitmap(activity, activity.getViewBinding().root, activity.shareText) ?: return
        val uri = saveBitmapToUri(activity, bitmap) ?: return
        shareImage(activity, uri)
    }
}
