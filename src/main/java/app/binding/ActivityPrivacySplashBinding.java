/*
 * Holds the splash layout's views as public final fields, each assigned once in the constructor;
 * it does no inflation or lookup. The views fall into groups: four ConstraintLayout panels (two
 * overlays, privacy and progress), the button and skip labels of those panels, a shine view paired
 * by name with each of the three buttons, and a background and a foreground for the progress bar.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of the splash layout (activity_privacy_splash) that PrivacyGuideActivity and its helpers read. */
public final class ActivityPrivacySplashBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout clOverlay;
    public final ConstraintLayout clOverlay2;
    public final ConstraintLayout clPrivacy;
    public final ConstraintLayout clProgress;
    public final AppCompatTextView tvOverlay2Btn;
    public final AppCompatTextView tvOverlay2Skip;
    public final AppCompatTextView tvOverlayBtn;
    public final AppCompatTextView tvOverlaySkip;
    public final AppCompatTextView tvPrivacyBtn;
    public final AppCompatTextView tvAgreement;
    public final AppCompatTextView tvProgressTip;
    public final View vwOverlay2BtnShine;
    public final View vwOverlayBtnShine;
    public final View vwPrivacyBtnShine;
    /**
     * Background and foreground of the progress bar; nothing in this class ties their sizes
     * together, so any change to them is made by the code that reads these fields.
     */
    public final View vwProgressBg;
    public final View vwProgressFg;

    /**
     * Takes seventeen parameters in field order. Many neighbouring parameters share a type, so
     * swapping two of them still compiles and shows up only as the wrong view at run time.
     */
    public ActivityPrivacySplashBinding(ConstraintLayout root, ConstraintLayout clOverlay, ConstraintLayout clOverlay2,
                                        ConstraintLayout clPrivacy, ConstraintLayout clProgress,
                                        AppCompatTextView tvOverlay2Btn, AppCompatTextView tvOverlay2Skip,
                                        AppCompatTextView tvOverlayBtn, AppCompatTextView tvOverlaySkip,
                                        AppCompatTextView tvPrivacyBtn, AppCompatTextView tvAgreement,
                                        AppCompatTextView tvProgressTip, View vwOverlay2BtnShine, View vwOverlayBtnShine,
                                        View vwPrivacyBtnShine, View vwProgressBg, View vwProgressFg) {
        this.root = root;
        this.clOverlay = clOverlay;
        this.clOverlay2 = clOverlay2;
        this.clPrivacy = clPrivacy;
        this.clProgress = clProgress;
        this.tvOverlay2Btn = tvOverlay2Btn;
        this.tvOverlay2Skip = tvOverlay2Skip;
        this.tvOverlayBtn = tvOverlayBtn;
        this.tvOverlaySkip = tvOverlaySkip;
        this.tvPrivacyBtn = tvPrivacyBtn;
        this.tvAgreement = tvAgreement;
        this.tvProgressTip = tvProgressTip;
        this.vwOverlay2BtnShine = vwOverlay2BtnShine;
        this.vwOverlayBtnShine = vwOverlayBtnShine;
        this.vwPrivacyBtnShine = vwPrivacyBtnShine;
        this.vwProgressBg = vwProgressBg;
        this.vwProgressFg = vwProgressFg;
    }

    /**
     * Narrows the return type to ConstraintLayout, so callers of getRoot need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
