/*
 * Pairs a ConstraintLayout root with one AppCompatImageView. The constructor stores both without
 * checks, so the caller must find them, and getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ImageCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final AppCompatImageView image;

    public ImageCardBinding(ConstraintLayout rootView, AppCompatImageView

                                     image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
