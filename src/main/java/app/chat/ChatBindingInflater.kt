/*
 * Inflates the chat screen layout and builds an ActivityChatBinding by looking up each required
 * child view in a fixed order: bottom view, message list, add icon, menu icon, history list and
 * status bar. The lookups stop at the first view that is missing. That view's id is then turned
 * into its resource name for the exception. The object serves as a plain function from a
 * LayoutInflater to the binding.
 */
package app.chat

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityChatBinding
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.widget.ChatBottomView
import android.widget.ImageView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBindings

object ChatBindingInflater :
    (LayoutInflater) -> ActivityChatBinding {
    override fun invoke(inflater: LayoutInflater): ActivityChatBinding {
        val layout = R.layout.activity_chat
        // Inflated with no parent and not attached, so the caller must place the returned root
        // itself.
        val root = inflater.inflate(layout, null, false)
        // Holds the id of the view being looked up, for the error message
        var id = R.id.chatBottomView
        val chatBottomView: ChatBottomView? = ViewBindings.findChildViewById<ChatBottomView>(root, id)
        if (chatBottomView != null) {
            // The root must be a DrawerLayout; any other root type fails here with a
            // ClassCastException rather than with the missing-view error.
            val drawerLayout = root as DrawerLayout
            id = R.id.messageRecycler
            val messageRecycler: RecyclerView? = ViewBindings.findChildViewById<RecyclerView>(root, id)
            if (messageRecycler != null) {
                id = R.id.addIv
                val addIv: ImageView? = ViewBindings.findChildViewById<ImageView>(root, id)
                if (addIv != null) {
                    id = R.id.menuIv
                    val menuIv: ImageView? = ViewBindings.findChildViewById<ImageView>(root, id)
                    if (menuIv != null) {
                        id = R.id.historyRecycler
                        val historyRecycler: RecyclerView? = ViewBindings.findChildViewById<RecyclerView>(root, id)
                        if (historyRecycler != null) {
                            id = R.id.statusBar
                            val statusBar: View? = ViewBindings.findChildViewById<View>(root, id)
                            if (statusBar != null) {
                                // The drawer layout is passed twice, once as the binding's root
                                // and once as its drawer field.
                                return ActivityChatBinding(
                                    drawerLayout,
                                    chatBottomView,
                                    drawerLayout,
                                    messageRecycler,
                                    addIv,
                                    menuIv,
                                    historyRecycler,
                                    statusBar
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id names the first missing view.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
