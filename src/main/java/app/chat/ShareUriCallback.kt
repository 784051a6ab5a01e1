package app.chat

import androidx.activity.result.ActivityResultCallback
import com.garbetro.lannbible.module.chat.ShareChatActivity

/** The storage permission result of the share screen: once granted, the answer image is saved. */
class ShareUriCallback(private val activity: ShareChatActivity, private val kind: Int) :
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) activity.loadContent()
    }
}
