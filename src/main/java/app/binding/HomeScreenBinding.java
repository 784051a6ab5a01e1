/*
 * Holds the views of a home screen whose root is a NestedScrollView: text and image views, four
 * home cards, four clip images, sections, Lottie animations, and share and quiz controls. The
 * binding does no lookups of its own. The caller finds every view and passes it in one long
 * argument list, and the constructor copies each argument into a final field. getRoot hands back
 * the root scroll view for attaching to a window or parent.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.garbetro.lannbible.widget.BitmapClipImageView;
import com.garbetro.lannbible.widget.LibOutTextView;
import com.garbetro.lannbible.widget.TodayHomeCardLayout;
import com.garbetro.lannbible.widget.TopCropImageView;

import androidx.viewbinding.ViewBinding;

public final class HomeScreenBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is distinct from contentScroll, which is set from its own
     * constructor argument.
     */
    public final NestedScrollView rootView;

    public final AppCompatImageView image1;

    public final AppCompatImageView image2;

    public final AppCompatTextView text1;

    public final AppCompatTextView text2;

    public final AppCompatTextView text3;

    public final AppCompatTextView text4;

    public final AppCompatTextView text5;

    public final AppCompatTextView text6;

    public final AppCompatTextView text7;

    public final AppCompatTextView text8;

    public final AppCompatTextView text9;

    public final AppCompatTextView text10;

    public final AppCompatTextView text11;

    public final AppCompatTextView text12;

    public final AppCompatTextView caption;

    public final AppCompatTextView label1;

    public final AppCompatTextView label2;

    public final AppCompatTextView label3;

    /**
     * title1 to title4 and icon1 to icon4 are typed as plain TextView and ImageView, so any
     * subclass can be passed. The text and label fields require AppCompatTextView.
     */
    public final TextView title1;

    public final TextView title2;

    public final TextView title3;

    public final TextView title4;

    public final BitmapClipImageView clipImage1;

    public final BitmapClipImageView clipImage2;

    public final BitmapClipImageView clipImage3;

    public final BitmapClipImageView clipImage4;

    public final TodayHomeCardLayout card1;

    public final TodayHomeCardLayout card2;

    public final TodayHomeCardLayout card3;

    public final TodayHomeCardLayout card4;

    public final ConstraintLayout panel1;

    public final ConstraintLayout panel2;

    public final LibOutTextView outText;

    public final TopCropImageView banner;

    public final View divider;

    /**
     * Set from its own argument and not derived from rootView; getRoot never returns it.
     */
    public final NestedScrollView contentScroll;

    public final LinearLayoutCompat section1;

    public final LinearLayoutCompat section2;

    public final LinearLayoutCompat section3;

    public final LottieAnimationView animation1;

    public final LottieAnimationView animation2;

    public final ImageView icon1;

    public final ImageView icon2;

    public final ImageView icon3;

    public final ImageView icon4;

    public final AppCompatImageView ivShare;

    public final RelativeLayout animation3;

    public final AppCompatTextView homeTitle;

    public final AppCompatTextView quizBtn1;

    public final AppCompatTextView quizBtn2;

    public final AppCompatTextView subtitle1;

    public final AppCompatTextView subtitle2;

    /**
     * The parameters follow neither the field order nor any grouping. For example, ivShare sits
     * between image1 and icon4, and the clip images come last. Many neighbouring parameters share
     * a type, such as text3, text4 and text5, so swapping two of them at a call site still
     * compiles and binds the wrong view. Nothing is null-checked, so a null argument stays null in
     * its field.
     */
    public HomeScreenBinding(NestedScrollView rootView, LinearLayoutCompat section1, ImageView icon1,
                             TextView title1, LinearLayoutCompat section2, ImageView icon2,
                             TextView title2, AppCompatTextView text1, AppCompatTextView text2,
                             TodayHomeCardLayout card1, TodayHomeCardLayout card2,
                             TodayHomeCardLayout card3, TodayHomeCardLayout card4,
                             AppCompatTextView text3, AppCompatTextView text4, AppCompatTextView text5,
                             LottieAnimationView animation1, AppCompatTextView text6,
                             AppCompatTextView text7, ImageView icon3, TextView title3,
                             AppCompatTextView text8, TextView title4, AppCompatImageView image1,
                             AppCompatImageView ivShare, ImageView icon4, AppCompatImageView image2,
                             TopCropImageView banner, View divider, NestedScrollView contentScroll,
                             LottieAnimationView animation2,
                             AppCompatTextView text9, LinearLayoutCompat section3,
                             AppCompatTextView text10, AppCompatTextView caption,
                             AppCompatTextView label1, AppCompatTextView label2,
                             AppCompatTextView label3, ConstraintLayout panel1,
                             RelativeLayout animation3,
                             ConstraintLayout panel2, AppCompatTextView text11,
                             LibOutTextView outText, AppCompatTextView homeTitle,
                             AppCompatTextView quizBtn1, AppCompatTextView text12,
                             AppCompatTextView quizBtn2, AppCompatTextView subtitle1,
                             AppCompatTextView subtitle2,
                             BitmapClipImageView clipImage1, BitmapClipImageView clipImage2,
                             BitmapClipImageView clipImage3,
                             BitmapClipImageView clipImage4) {
        // Every field is final, so each must be assigned exactly once in this constructor; adding
        // a field without an assignment fails to compile.
        this.rootView = rootView;
        this.section1 = section1;
        this.icon1 = icon1;
        this.title1 = title1;
        this.section2 = section2;
        this.icon2 = icon2;

        this.title2 = title2;
        this.text1 = text1;
        this.text2 = text2;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;

        this.card4 = card4;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.animation1 = animation1;
        this.text6 = text6;

        this.text7 = text7;
        this.icon3 = icon3;
        this.title3 = title3;
        this.text8 = text8;
        this.title4 = title4;
        this.image1 = image1;

        this.icon4 = icon4;
        this.image2 = image2;
        this.banner = banner;
        this.divider = divider;
        this.contentScroll = contentScroll;
        this.animation2 = animation2;

        this.text9 = text9;
        this.section3 = section3;
        this.text10 = text10;
        this.caption = caption;
        this.label1 = label1;
        this.label2 = label2;

        this.label3 = label3;
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.text11 = text11;
        this.outText = outText;
        this.text12 = text12;

        // These assignments run in a different order from the parameter list. The order has no
        // effect, because each one copies a single argument into its own field and does not depend
        // on the others.
        this.clipImage1 = clipImage1;
        this.clipImage2 = clipImage2;
        this.clipImage3 = clipImage3;
        this.clipImage4 = clipImage4;
        this.ivShare = ivShare;
        this.animation3 = animation3;
        this.homeTitle = homeTitle;
        this.quizBtn1 = quizBtn1;
        this.quizBtn2 = quizBtn2;
        this.subtitle1 = subtitle1;
        this.subtitle2 = subtitle2;
    }

    /**
     * Returns the rootView passed to the constructor, with no kind switch.
     */
    @Override
    public View getRoot() {
        return this.rootView;
    }
}
