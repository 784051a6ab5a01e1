/*
 * Holds the views of today's devotion screen as final fields, each set once. inflate does no
 * inflating here: it delegates to DevotionInflater's singleton, which must supply every view to
 * the public constructor. The views cover an ad container, author name and avatar, a back button,
 * a header image, two LibOutTextView texts, index, prayer and title labels, and bottom elements.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.widget.LibOutTextView;
import com.google.android.material.imageview.ShapeableImageView;

import app.pray.ui.DevotionInflater;

/** Today's devotion (layout activity_devotion), built by DevotionInflater. */
public final class DevotionBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final AppCompatTextView authorName;
    public final ImageView devotionBack;
    public final View devotionBottomBtnBg;
    /**
     * Typed as a plain View, unlike content, so only View methods are available on it.
     */
    public final View devotionContent;
    public final ShapeableImageView avatar;
    public final AppCompatImageView header;
    public final LibOutTextView content;
    public final LibOutTextView daily;
    public final AppCompatTextView index;
    public final AppCompatTextView prayer;
    public final AppCompatTextView title;
    public final View viewBottom;

    /**
     * Takes fourteen parameters in field order. content and daily share a type, as do several
     * AppCompatTextViews, so swapped arguments compile and only show the wrong text at run time.
     */
    public DevotionBinding(ConstraintLayout root, FrameLayout adViewContainer, AppCompatTextView authorName,
                           ImageView devotionBack, View devotionBottomBtnBg, View devotionContent,
                           ShapeableImageView avatar, AppCompatImageView header, LibOutTextView content,
                           LibOutTextView daily, AppCompatTextView index, AppCompatTextView prayer,
                           AppCompatTextView title, View viewBottom) {
        this.root = root;
        this.adViewContainer = adViewContainer;
        this.authorName = authorName;
        this.devotionBack = devotionBack;
        this.devotionBottomBtnBg = devotionBottomBtnBg;
        this.devotionContent = devotionContent;
        this.avatar = avatar;
        this.header = header;
        this.content = content;
        this.daily = daily;
        this.index = index;
        this.prayer = prayer;
        this.title = title;
        this.viewBottom = viewBottom;
    }

    public static DevotionBinding inflate(LayoutInflater inflater) {
        // Calls invoke on DevotionInflater's INSTANCE, the singleton field through which Java
        // reaches a Kotlin object, and returns its result unchanged.
        return DevotionInflater.INSTANCE.invoke(inflater);
    }

    /**
     * Returns root as View, so ConstraintLayout methods need a cast.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
