/*
 * Holds the rating dialog's views as final fields, each set once by the constructor: a close icon
 * and a separate close view, five star images, and the later, rating and question texts. It does
 * no lookup.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/** The five-star rating dialog (dialog_five_star_guide), as rating.GuideBindingInflater builds it. */
public final class DialogFiveStarGuideBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView ivClose;
    /**
     * The five stars are separate fields rather than an array, so code that lights stars up to a
     * chosen count must list them itself.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final TextView later;
    /** The rating button (id rating). */
    public final TextView tvOk;
    /**
     * A plain View separate from ivClose; a listener set on one has no effect on the other.
     */
    public final View vClose;
    /** The question over the stars (id like). */
    public final TextView report;

    /**
     * Takes eleven parameters. later, tvOk and report are neighbouring TextViews, so swapping them
     * compiles and only shows the wrong text at run time.
     */
    public DialogFiveStarGuideBinding(ConstraintLayout rootView, AppCompatImageView ivClose, ImageView star1,
                                      ImageView star2, ImageView star3, ImageView star4, ImageView star5,
                                      TextView later, TextView tvOk, View vClose, TextView report) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.later = later;
        this.tvOk = tvOk;
        this.vClose = vClose;
        this.report = report;
    }

    /**
     * Returns rootView typed as View, so ConstraintLayout methods need a cast.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
