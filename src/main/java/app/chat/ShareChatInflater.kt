/*
 * Builds the share-chat screen's binding by inflating its layout and looking up the back, share,
 * download and title-bar views by id.
 */
package app.chat

import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.ActivityShareChatBinding
import com.garbetro.lannbible.R

/** Inflates activity_share_chat for ShareChatActivity. */
object ShareChatInflater : (LayoutInflater) -> ActivityShareChatBinding {
    override fun invoke(inflater: LayoutInflater): ActivityShareChatBinding {
        // Inflated with no parent, so the caller must attach the root itself; the cast requires
        // the layout's root to be a LinearLayout.
        val root = inflater.inflate(R.layout.activity_share_chat, null, false) as LinearLayout
        return ActivityShareChatBinding(
            root,
            root.findViewById(R.id.ivBack),
            root.findViewById(R.id.ivShare),
            root.findViewById(R.id.ivDownload),
            ActivityShareChatBinding.TitleBar(root.findViewById(R.id.titleBar), root.findViewById(R.id.titleText)),
        )
    }
}
