/*
 * Shows the chat guide dialog once: while the stored flag is unset it shows the dialog, then sets
 * the flag so later calls skip it.
 */
package app.chat

import app.network.PreferenceStore
import com.garbetro.lannbible.module.chat.ChatActivity

suspend fun chatGuideCheck(activity: ChatActivity) {
    val prefs = PreferenceStore.secondaryInstance
    if (!prefs.readBoolean("hasShowChatGuide", false)) {
        val dialog = ChatGuideDialog()
        dialog.onDismiss = ChatEventHandler(activity, 8)
        dialog.showSafely(activity)
        prefs.writeBoolean("hasShowChatGuide", true)
    }
}
