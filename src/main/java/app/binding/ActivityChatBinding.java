/*
 * Holds the chat screen's views in public final fields, each filled once by the constructor from
 * the parameter in the same position. It does no inflation or lookup, so whoever builds it must
 * supply every view. root and drawer are separate DrawerLayout parameters, and getRoot returns
 * only root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.module.chat.widget.ChatBottomView;

/**
 * Views of the chat screen (activity_chat): the answer list, the input panel, the back (addIv) and
 * history (menuIv) buttons, and the history drawer with its list.
 */
public final class ActivityChatBinding implements ViewBinding {
    public final DrawerLayout root;
    public final ChatBottomView chatBottomView;
    /**
     * A separate field from root even though both are DrawerLayouts; getRoot never returns it, so
     * a caller that needs this drawer must read it here.
     */
    public final DrawerLayout drawer;
    public final RecyclerView messageRecycler;
    public final ImageView addIv;
    public final ImageView menuIv;
    public final RecyclerView historyRecycler;
    public final View statusBar;

    /**
     * Stores each argument without checking it, so a null passed here surfaces only when that
     * field is first used.
     */
    public ActivityChatBinding(DrawerLayout root, ChatBottomView chatBottomView, DrawerLayout drawer,
                               RecyclerView messageRecycler, ImageView addIv, ImageView menuIv,
                               RecyclerView historyRecycler, View statusBar) {
        this.root = root;
        this.chatBottomView = chatBottomView;
        this.drawer = drawer;
        this.messageRecycler = messageRecycler;
        this.addIv = addIv;
        this.menuIv = menuIv;
        this.historyRecycler = historyRecycler;
        this.statusBar = statusBar;
    }

    /**
     * Declared as View although root is a DrawerLayout, so callers need a cast to use drawer
     * methods through getRoot.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
