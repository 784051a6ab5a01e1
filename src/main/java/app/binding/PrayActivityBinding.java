/*
 * Holds every view of the prayer page so the activity reaches them through one object. Views are
 * not looked up here: the static inflate hands the inflater to PrayActivityBindingInflater, which
 * finds each view and calls the constructor. Two of the fields are nested ScrollPanelBinding
 * objects for the share bars at the top and bottom of the page. All fields are final and public,
 * so callers read the views directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.garbetro.lannbible.widget.LibOutTextView;

import app.pray.ui.PrayActivityBindingInflater;

/** The prayer page (layout activity_pray), built by PrayActivityBindingInflater. */
public final class PrayActivityBinding implements ViewBinding {
    /**
     * The layout's root, also what getRoot returns.
     */
    public final ConstraintLayout root;
    /**
     * The frame that the page's ad view is put into.
     */
    public final FrameLayout adViewContainer;
    public final View prayBottomBtnBg;
    /**
     * Nested binding for the share bar at the bottom of the page. It is a separate object with its
     * own views, not a single view.
     */
    public final ScrollPanelBinding bottomShareBar;
    /**
     * Nested binding for the share bar at the top, of the same type as bottomShareBar.
     */
    public final ScrollPanelBinding topShareBar;
    public final LottieAnimationView lottieView;
    /** The bottom button's container; its margins follow the scroll near the end. */
    public final ImageView ivBottom;
    public final AppCompatImageView ivCopy;
    public final ImageView ivShare;
    public final LinearLayoutCompat llLottie;
    public final ConstraintLayout clContent;
    public final AppCompatImageView prayBack;
    public final ImageView ivPrayBanner;
    public final NestedScrollView scrollView;
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvInspiration;
    public final LibOutTextView tvOutlineContent;
    public final LibOutTextView tvOutlineTitle;
    public final AppCompatTextView tvPray;
    public final AppCompatTextView tvTitle;
    public final AppCompatTextView tvPrayTitle;
    /** Covers the banner until the page's ad has loaded. */
    public final ImageView ivPlaceholder;

    /**
     * Stores each argument exactly as given, with no checks. Whatever the inflater passes, null
     * included, is what the fields hold.
     */
    public PrayActivityBinding(ConstraintLayout root, FrameLayout adViewContainer, View prayBottomBtnBg,
                               ScrollPanelBinding bottomShareBar, ScrollPanelBinding topShareBar,
                               LottieAnimationView lottieView, ImageView ivBottom, AppCompatImageView ivCopy,
                               ImageView ivShare, LinearLayoutCompat llLottie, ConstraintLayout clContent,
                               AppCompatImageView prayBack, ImageView ivPrayBanner, NestedScrollView scrollView,
                               AppCompatTextView tvContent, AppCompatTextView tvInspiration,
                               LibOutTextView tvOutlineContent, LibOutTextView tvOutlineTitle,
                               AppCompatTextView tvPray, AppCompatTextView tvTitle, AppCompatTextView tvPrayTitle,
                               ImageView ivPlaceholder) {
        this.root = root;
        this.adViewContainer = adViewContainer;
        this.prayBottomBtnBg = prayBottomBtnBg;
        this.bottomShareBar = bottomShareBar;
        this.topShareBar = topShareBar;
        this.lottieView = lottieView;
        this.ivBottom = ivBottom;
        this.ivCopy = ivCopy;
        this.ivShare = ivShare;
        this.llLottie = llLottie;
        this.clContent = clContent;
        this.prayBack = prayBack;
        this.ivPrayBanner = ivPrayBanner;
        this.scrollView = scrollView;
        this.tvContent = tvContent;
        this.tvInspiration = tvInspiration;
        this.tvOutlineContent = tvOutlineContent;
        this.tvOutlineTitle = tvOutlineTitle;
        this.tvPray = tvPray;
        this.tvTitle = tvTitle;
        this.tvPrayTitle = tvPrayTitle;
        this.ivPlaceholder = ivPlaceholder;
    }

    /**
     * Static entry point that keeps the usual binding call shape. All of the work happens in the
     * singleton inflater's invoke.
     */
    public static PrayActivityBinding inflate(LayoutInflater inflater) {
        return PrayActivityBindingInflater.INSTANCE.invoke(inflater);
    }

    /**
     * Satisfies ViewBinding by returning the same root that the public root field holds.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
