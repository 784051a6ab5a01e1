/*
 * Holds the prayer share screen's views: a blurred app bar and toolbar, the content frame and
 * image, an icon and label pair for each share target, and two nested bindings, a book cover and a
 * text panel. The static inflate hands the inflater to SharePrayInflater, which finds the views
 * and calls the constructor. Every field is public and final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.blur.BlurView;

import app.pray.ui.SharePrayInflater;

/** The prayer share screen (layout activity_share_pray), built by SharePrayInflater. */
public final class SharePrayBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * The app bar is a BlurView rather than a plain container.
     */
    public final BlurView appBar;
    public final FrameLayout flContent;
    public final FrameLayout toolbar;
    public final AppCompatImageView iconBack;
    public final AppCompatImageView image;
    public final AppCompatImageView ivFacebook;
    public final AppCompatImageView ivInstagram;
    public final AppCompatImageView ivMore;
    public final AppCompatImageView ivSave;
    public final AppCompatImageView ivWhatsapp;
    /**
     * Nested binding for the book cover, with its own views.
     */
    public final BookCoverBinding cover;
    /**
     * Nested scroll panel binding, typed here to hold AppCompatTextView content.
     */
    public final ScrollPanelBinding<AppCompatTextView> panel;
    public final AppCompatTextView tvFacebook;
    public final AppCompatTextView tvInstagram;
    public final AppCompatTextView tvMore;
    public final AppCompatTextView tvSave;
    public final AppCompatTextView tvWhatsapp;

    /**
     * Assigns every argument unchanged; there is no null or consistency check.
     */
    public SharePrayBinding(ConstraintLayout root, BlurView appBar, FrameLayout flContent, FrameLayout toolbar,
                            AppCompatImageView iconBack, AppCompatImageView image, AppCompatImageView ivFacebook,
                            AppCompatImageView ivInstagram, AppCompatImageView ivMore, AppCompatImageView ivSave,
                            AppCompatImageView ivWhatsapp, BookCoverBinding cover,
                            ScrollPanelBinding<AppCompatTextView> panel, AppCompatTextView tvFacebook,
                            AppCompatTextView tvInstagram, AppCompatTextView tvMore, AppCompatTextView tvSave,
                            AppCompatTextView tvWhatsapp) {
        this.root = root;
        this.appBar = appBar;
        this.flContent = flContent;
        this.toolbar = toolbar;
        this.iconBack = iconBack;
        this.image = image;
        this.ivFacebook = ivFacebook;
        this.ivInstagram = ivInstagram;
        this.ivMore = ivMore;
        this.ivSave = ivSave;
        this.ivWhatsapp = ivWhatsapp;
        this.cover = cover;
        this.panel = panel;
        this.tvFacebook = tvFacebook;
        this.tvInstagram = tvInstagram;
        this.tvMore = tvMore;
        this.tvSave = tvSave;
        this.tvWhatsapp = tvWhatsapp;
    }

    /**
     * Forwards to the singleton inflater, so all the lookup logic lives there.
     */
    public static SharePrayBinding inflate(LayoutInflater inflater) {
        return SharePrayInflater.INSTANCE.invoke(inflater);
    }

    /**
     * Returns root, the same object as the public field.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
