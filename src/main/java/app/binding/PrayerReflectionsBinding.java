/*
 * Holds the views of the reflection writing screen: the text box, the save and skip controls, and
 * the loading views shown while a reflection is posted. The static inflate passes the inflater to
 * PrayerReflectionsInflater, which finds the views and calls the constructor, so this class does
 * no lookups itself. Every field is public and final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.pray.ui.PrayerReflectionsInflater;

/** The reflection writing screen (layout activity_prayer_reflections), built by PrayerReflectionsInflater. */
public final class PrayerReflectionsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * The button that saves the typed reflection.
     */
    public final AppCompatButton btPrayerReflectionsSave;
    /**
     * The edit box where the reflection is typed.
     */
    public final AppCompatEditText etPrayerReflections;
    public final ProgressBar progressBar;
    /** The save button's container; its bottom margin follows the keyboard. */
    public final View inputLayout;
    public final AppCompatTextView dailyText;
    /**
     * The text control that skips writing a reflection.
     */
    public final AppCompatTextView tvPrayerReflectionsSkip;
    /** The loading cover shown while a reflection is posted. */
    public final View progressView;
    public final View topBar;

    /**
     * Keeps each argument as given; the constructor does no validation.
     */
    public PrayerReflectionsBinding(ConstraintLayout root, AppCompatButton btPrayerReflectionsSave,
                                    AppCompatEditText etPrayerReflections, ProgressBar progressBar,
                                    View inputLayout, AppCompatTextView dailyText,
                                    AppCompatTextView tvPrayerReflectionsSkip, View progressView, View topBar) {
        this.root = root;
        this.btPrayerReflectionsSave = btPrayerReflectionsSave;
        this.etPrayerReflections = etPrayerReflections;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
        this.dailyText = dailyText;
        this.tvPrayerReflectionsSkip = tvPrayerReflectionsSkip;
        this.progressView = progressView;
        this.topBar = topBar;
    }

    /**
     * Static shortcut that forwards to the singleton inflater, so Java callers get the usual
     * inflate(inflater) shape.
     */
    public static PrayerReflectionsBinding inflate(LayoutInflater inflater) {
        return PrayerReflectionsInflater.INSTANCE.invoke(inflater);
    }

    /**
     * Returns the root field, the top of the inflated layout.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
