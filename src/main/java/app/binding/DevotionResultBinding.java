/*
 * Builds a holder for the devotion result screen from two sources. Eleven views are passed to the
 * constructor, including root, and the constructor finds seven more under root by id. All eighteen
 * fields are final and set once, so a later change to the layout's views is not reflected here.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;
import com.garbetro.lannbible.module.pray.widget.LayoutPrayerRecordView;

import app.pray.ui.DevotionResultBindingInflater;
import soldavan.multiplatform.NativeTemplateView;

/**
 * The devotion result screen (layout activity_devotion_result), built by
 * DevotionResultBindingInflater; the views the screen and its helpers name beyond the inflater's
 * are looked up here.
 */
public final class DevotionResultBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clQuiz;
    public final ConstraintLayout clButtons;
    public final AppCompatImageView clFullAd;
    public final LayoutPrayerRecordView thisWeekView;
    public final ImageView ivQuiz;
    public final NativeTemplateView nativeAdView;
    public final ConstraintLayout option1Layout;
    public final AppCompatTextView tvExpressTag;
    public final AppCompatTextView tvGotoPrayer;
    public final AppCompatTextView tvQuiz;
    public final ImageView devotionResultBack;
    public final View rlReminderLayout;
    public final TextView option1;
    public final TextView option2;
    public final View topPanel;
    public final View bottomPanel;
    public final View clResultNativeAdView;

    /**
     * Only the first eleven views come in as arguments; the rest are looked up below, so root must
     * already hold the full inflated layout when this runs.
     */
    public DevotionResultBinding(ConstraintLayout root, ConstraintLayout clQuiz, ConstraintLayout clButtons,
                                 AppCompatImageView clFullAd, LayoutPrayerRecordView thisWeekView, ImageView ivQuiz,
                                 NativeTemplateView nativeAdView, ConstraintLayout option1Layout,
                                 AppCompatTextView tvExpressTag, AppCompatTextView tvGotoPrayer,
                                 AppCompatTextView tvQuiz) {
        this.root = root;
        this.clQuiz = clQuiz;
        this.clButtons = clButtons;
        this.clFullAd = clFullAd;
        this.thisWeekView = thisWeekView;
        this.ivQuiz = ivQuiz;
        this.nativeAdView = nativeAdView;
        this.option1Layout = option1Layout;
        this.tvExpressTag = tvExpressTag;
        this.tvGotoPrayer = tvGotoPrayer;
        this.tvQuiz = tvQuiz;
        // These lookups use the root just stored; findViewById returns null for an id absent from
        // root's tree, and the field keeps that null.
        this.devotionResultBack = root.findViewById(R.id.devotion_result_back);
        this.rlReminderLayout = root.findViewById(R.id.rl_reminder_layout);
        // option1 is the text view with id tv_option1, a different object from the option1Layout
        // container passed in.
        this.option1 = root.findViewById(R.id.tv_option1);
        this.option2 = root.findViewById(R.id.tv_option2);
        this.topPanel = root.findViewById(R.id.top_panel);
        this.bottomPanel = root.findViewById(R.id.bottom_panel);
        // Typed as a plain View and kept apart from nativeAdView, so it is never cast to
        // NativeTemplateView.
        this.clResultNativeAdView = root.findViewById(R.id.cl_result_native_ad_view);
    }

    public static DevotionResultBinding inflate(LayoutInflater inflater) {
        // Delegates to the inflater's singleton, so which views fill the eleven constructor
        // parameters depends entirely on it.
        return DevotionResultBindingInflater.INSTANCE.inflate(inflater);
    }

    /**
     * Returns the ConstraintLayout root typed as View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
