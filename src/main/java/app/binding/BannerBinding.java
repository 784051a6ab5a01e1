/*
 * Binds a banner layout whose root is a ConstraintLayout and keeps one image and two text views.
 * bindBanner looks up six child ids in a fixed order. It stops at the first id that is missing and
 * throws with that id's resource name. When all six are present it keeps three of them and tags
 * the binding with kind 1. getRoot returns the same root for every kind.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garbetro.lannbible.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerBinding implements ViewBinding {
    // Tells which layout this binding was made for.
    public final int kind;
    public final AppCompatImageView image;

    public final AppCompatTextView label1;

    public final AppCompatTextView label2;

    public final ConstraintLayout root;

    /**
     * Stores the views as given, with no null checks; only the views found by bindBanner are known
     * to be non-null.
     */
    public BannerBinding(ConstraintLayout rootView, AppCompatImageView image,
                         AppCompatTextView label1, AppCompatTextView label2, int
                                  kind) {
        this.kind = kind;
        this.root = rootView;
        this.image = image;
        this.label1 = label1;
        this.label2 = label2;
    }

    @Override
    public View getRoot() {
        switch (this.kind) {
            default:
                return this.root;
            case 1:
                return this.root;
        }
    }

    public static BannerBinding bindBanner(View rootView) {
        int id;
        id = R.id.bottomCaption;
        // The view with the bottomCaption id is cast to AppCompatImageView, so a layout that gives
        // that id another view type throws ClassCastException instead of the missing-view error.
        AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.bottomCaption);
        if (image != null) {
            id = R.id.bottomSubtitle;
            AppCompatTextView label1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.bottomSubtitle);
            if (label1 != null) {
                id = R.id.bottomRight;
                // bottomRight, bottomRight2 and bottomsmallletter must exist, but none of them is
                // passed to the constructor.
                if ((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.bottomRight) != null) {
                    id = R.id.bottomRight2;
                    if ((AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.bottomRight2) != null) {
                        id = R.id.bottomsmallletter;
                        if ((AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.bottomsmallletter) != null) {
                            id = R.id.fasting;
                            AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.fasting);
                            if (label2 != null) {
                                // This cast requires rootView itself to be a ConstraintLayout.
                                return new BannerBinding((ConstraintLayout) rootView, image, label1, label2, 1);
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the first one found missing. For example, if
        // only fasting is absent, the message ends with the full resource name of R.id.fasting.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
