package app.chat

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.garbetro.lannbible.module.chat.ChatActivity

/** The history drawer opens only from its button: it can be swiped shut while open, and locks again once closed. */
class ChatDrawerListener(val activity: ChatActivity) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
        activity.viewBinding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    override fun onDrawerClosed(drawerView: View) {
        activity.viewBinding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
