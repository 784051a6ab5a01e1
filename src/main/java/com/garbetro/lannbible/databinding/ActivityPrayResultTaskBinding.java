/*
 * Gives the prayer result screen one object holding both the views the Kotlin inflater hands in
 * and further views found by id under the same root. inflate delegates to
 * inflatePrayResultBinding, which must call the public constructor with the seventeen views it has
 * already found. The constructor then searches the root for seventeen more ids. Screens that use
 * only some of these views can share the class, because a missing id just leaves its field null.
 */
package com.garbetro.lannbible.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garbetro.lannbible.R;
import com.garbetro.lannbible.module.pray.widget.LayoutPrayerRecordView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.pray.ui.PrayResultBindingInflaterKt;
import soldavan.multiplatform.NativeTemplateView;

/**
 * The prayer result screen (layout pray_activity_result), built by inflatePrayResultBinding. The
 * first commit names it also PrayResultBinding and PrayResultTaskBinding; the views those names
 * read beyond the inflater's are looked up here.
 */
public final class ActivityPrayResultTaskBinding implements ViewBinding {
    /**
     * The fields from root to txtBibleVerse come straight from the constructor's arguments, in
     * that order. They are non-null only as far as the inflater checked them.
     */
    public final FrameLayout root;
    public final ConstraintLayout clTopBanner;
    public final FrameLayout containerTopBanner;
    public final ImageView imgTopBanner;
    public final AppCompatImageView imgShareResultIcon;
    public final NativeTemplateView nativeResultBottomTemplate;
    public final AppCompatImageView imgGiveStarGuide;
    public final AppCompatTextView txtGuideTitle;
    public final LinearProgressIndicator progressTasks;
    public final TextView txtSharePrayResult;
    public final FrameLayout containerNativeAdMedium;
    public final AppCompatTextView ratingBarGuide;
    public final AppCompatTextView txtBiblePrayResultSub;
    public final AppCompatTextView txtPrayCompletionSub;
    public final AppCompatTextView txtBottomProgressLabel;
    public final AppCompatTextView txtBibleVerseTitle;
    public final AppCompatTextView txtBibleVerse;
    /**
     * From here on each field is filled by findViewById on root. It is null when
     * pray_activity_result has no view with that id.
     */
    public final ImageView ivClose;
    public final TextView tvTask;
    public final View rlReminderLayout;
    public final NativeTemplateView nativeAdView;
    public final View topPanel;
    public final View bottomPanel;
    public final TextView questionText;
    public final TextView optionOneButton;
    public final TextView optionTwoButton;
    public final View backButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView actionText;
    public final View progressBar;
    public final View contentLayout;
    public final View clResultNativeAdView;
    public final LayoutPrayerRecordView thisWeekView;

    /**
     * Public so the Kotlin inflater can reach it. Arguments are stored as given. The later lookups
     * search root and every descendant, so they can also return views passed in above.
     */
    public ActivityPrayResultTaskBinding(FrameLayout root, ConstraintLayout clTopBanner, FrameLayout containerTopBanner,
                                         ImageView imgTopBanner, AppCompatImageView imgShareResultIcon,
                                         NativeTemplateView nativeResultBottomTemplate,
                                         AppCompatImageView imgGiveStarGuide, AppCompatTextView txtGuideTitle,
                                         LinearProgressIndicator progressTasks, TextView txtSharePrayResult,
                                         FrameLayout containerNativeAdMedium, AppCompatTextView ratingBarGuide,
                                         AppCompatTextView txtBiblePrayResultSub,
                                         AppCompatTextView txtPrayCompletionSub,
                                         AppCompatTextView txtBottomProgressLabel,
                                         AppCompatTextView txtBibleVerseTitle, AppCompatTextView txtBibleVerse) {
        this.root = root;
        this.clTopBanner = clTopBanner;
        this.containerTopBanner = containerTopBanner;
        this.imgTopBanner = imgTopBanner;
        this.imgShareResultIcon = imgShareResultIcon;
        this.nativeResultBottomTemplate = nativeResultBottomTemplate;
        this.imgGiveStarGuide = imgGiveStarGuide;
        this.txtGuideTitle = txtGuideTitle;
        this.progressTasks = progressTasks;
        this.txtSharePrayResult = txtSharePrayResult;
        this.containerNativeAdMedium = containerNativeAdMedium;
        this.ratingBarGuide = ratingBarGuide;
        this.txtBiblePrayResultSub = txtBiblePrayResultSub;
        this.txtPrayCompletionSub = txtPrayCompletionSub;
        this.txtBottomProgressLabel = txtBottomProgressLabel;
        this.txtBibleVerseTitle = txtBibleVerseTitle;
        this.txtBibleVerse = txtBibleVerse;
        this.ivClose = root.findViewById(R.id.pray_close);
        this.tvTask = root.findViewById(R.id.tv_task);
        this.rlReminderLayout = root.findViewById(R.id.rl_reminder_layout);
        this.nativeAdView = root.findViewById(R.id.nativeAdView);
        this.topPanel = root.findViewById(R.id.top_panel);
        this.bottomPanel = root.findViewById(R.id.bottom_panel);
        // Field names and ids differ here: questionText reads tv_question, the option buttons read
        // tv_answer_1 and tv_answer_2, and backButton reads tv_skip. Renaming an id in the layout
        // means changing the matching lookup.
        this.questionText = root.findViewById(R.id.tv_question);
        this.optionOneButton = root.findViewById(R.id.tv_answer_1);
        this.optionTwoButton = root.findViewById(R.id.tv_answer_2);
        this.backButton = root.findViewById(R.id.tv_skip);
        this.titleText = root.findViewById(R.id.tv_result_title);
        this.subtitleText = root.findViewById(R.id.tv_result_subtitle);
        this.actionText = root.findViewById(R.id.tv_result_action);
        this.progressBar = root.findViewById(R.id.pb_result);
        // contentLayout is the view with id cl_quiz_card, not a view named after the field.
        this.contentLayout = root.findViewById(R.id.cl_quiz_card);
        this.clResultNativeAdView = root.findViewById(R.id.cl_result_native_ad_view);
        // The generic findViewById result is cast to LayoutPrayerRecordView on assignment. If that
        // id belongs to another view type, a ClassCastException is thrown; if the id is absent,
        // the field is null.
        this.thisWeekView = root.findViewById(R.id.layoutPrayerRecord);
    }

    /**
     * Keeps the standard static inflate entry point while the real inflation and checks live in
     * inflatePrayResultBinding.
     */
    public static ActivityPrayResultTaskBinding inflate(LayoutInflater inflater) {
        return PrayResultBindingInflaterKt.inflatePrayResultBinding(inflater);
    }

    /**
     * Declared as View rather than FrameLayout, so callers see only a View.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
