/*
 * Holds the prayer animation screen's root, Lottie view and horizontal progress bar. inflate
 * passes the inflater to InPrayerBindingInflater's singleton and returns its result, while the
 * public constructor only stores the three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garbetro.lannbible.widget.HorizontalProgressBar;

import app.pray.ui.InPrayerBindingInflater;

/** The prayer animation screen (layout activity_in_prayer), built by InPrayerBindingInflater. */
public final class InPrayerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final LottieAnimationView inPrayerLottie;
    public final HorizontalProgressBar progressBar;

    /**
     * Stores the three views unchecked; a null shows up only when that field is first used.
     */
    public InPrayerBinding(ConstraintLayout root, LottieAnimationView inPrayerLottie, HorizontalProgressBar progressBar) {
        this.root = root;
        this.inPrayerLottie = inPrayerLottie;
        this.progressBar = progressBar;
    }

    public static InPrayerBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the inflater alone decides how the root is created.
        return InPrayerBindingInflater.INSTANCE.inflate(inflater);
    }

    /**
     * Returns the ConstraintLayout root typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
