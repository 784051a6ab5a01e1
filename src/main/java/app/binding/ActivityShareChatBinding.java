/*
 * Holds the share screen's root LinearLayout, three icon buttons and a nested TitleBar holder.
 * Both classes only store what their constructors receive and do no inflation or lookup.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/** Views of the answer share screen (activity_share_chat) that ShareChatActivity reads. */
public final class ActivityShareChatBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView ivBack;
    public final AppCompatImageView ivShare;
    public final AppCompatImageView ivDownload;
    /**
     * The title bar's views live in this nested holder rather than as top-level fields, so they
     * are reached as titleBar.titleText.
     */
    public final TitleBar titleBar;

    /** The title bar: the back button and the title. */
    public static final class TitleBar {
        /**
         * The title bar's own root, a separate view from the screen's root field.
         */
        public final View root;
        public final AppCompatTextView titleText;

        public TitleBar(View root, AppCompatTextView titleText) {
            this.root = root;
            this.titleText = titleText;
        }
    }

    /**
     * Stores its arguments as given; the TitleBar must be built first, because it is passed in
     * whole.
     */
    public ActivityShareChatBinding(LinearLayout root, AppCompatImageView ivBack, AppCompatImageView ivShare,
                                    AppCompatImageView ivDownload, TitleBar titleBar) {
        this.root = root;
        this.ivBack = ivBack;
        this.ivShare = ivShare;
        this.ivDownload = ivDownload;
        this.titleBar = titleBar;
    }

    /**
     * Declared as View although root is a LinearLayout, so LinearLayout methods need a cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
