package app.chat

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.garbetro.lannbible.module.chat.ChatActivity
import kotlin.jvm.internal.Ref

/**
 * The first constructor gives mode 0, which follows the soft keyboard on the chat screen. The
 * second gives mode 1, a copy of an AppLovin SDK internal that nothing creates; it does nothing.
 */
class ChatLayoutListener private constructor(
    val mode: Int,
    val view: View,
    val payload: Any,
    val container: KeyEvent.Callback
) : ViewTreeObserver.OnGlobalLayoutListener {

    constructor(
        view: View,
        rootBottom: Ref.IntRef,
        activity: ChatActivity
    ) : this(0, view, rootBottom, activity)

    constructor(
        dialogView: Any,
        decorView: View,
        contentFrame: FrameLayout
    ) : this(1, decorView, dialogView, contentFrame)

    override fun onGlobalLayout() {
        when (mode) {
            0 -> {
                ChatActivity.defaultMode
                val rootBottom = payload as Ref.IntRef
                val activity = container as ChatActivity
                val r = Rect()
                view.getWindowVisibleDisplayFrame(r)
                val height = r.bottom
                // Zero and unchanged bottoms are skipped, so each change is handled once.
                if (height <= 0 || height == rootBottom.element) return
                val delta = height - rootBottom.element
                // Shift the input and list up while the keyboard is shown, back when it hides
                when {
                    // Example: the bottom goes from 2000 to 1200, a delta of -800, so the views
                    // move up 800 px. Going back to 2000 gives +800 and resets them to 0.
                    delta < -200 -> {
                        activity.viewBinding.chatBottomView.translationY =
                            (r.bottom - rootBottom.element).toFloat()
                        // The history list moves only when the message adapter has more than two
                        // items.
                        if (activity.messageAdapter.itemCount > 2) {
                            activity.viewBinding.historyRecycler.translationY =
                                (r.bottom - rootBottom.element).toFloat()
                        }
                    }
                    delta > 200 -> {
                        activity.viewBinding.chatBottomView.translationY = 0f
                        activity.viewBinding.historyRecycler.translationY = 0f
                    }
                }
                // Stored even for changes within 200 px, so the next delta is measured from the
                // latest bottom.
                rootBottom.element = r.bottom
            }
            else -> {
                Unit
            }
        }
    }
}
