/*
 * Sizes an ad image's layout params once the container has been laid out and its width is known.
 * It registers as a one-shot global layout listener: on the first layout pass it removes itself,
 * takes the root width less 10dp, and sets the width and height from the image's aspect ratio.
 */
package app.ads.anythink;

import ads.AdSdk;
import app.ads2.AdViewBinding;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class AspectRatioLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdViewBinding container;
    public final Context context;
    public final int imageHeight;
    public final int imageWidth;
    public final FrameLayout.LayoutParams layoutParams;

    public AspectRatioLayoutListener(AdViewBinding adViewBinding, Context context, int i, int i2, FrameLayout.LayoutParams layoutParams) {
        this.container = adViewBinding;
        this.context = context;
        this.imageWidth = i;
        this.imageHeight = i2;
        this.layoutParams = layoutParams;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        AdViewBinding adViewBinding = this.container;
        // Removing itself first makes this a one-time sizing; global layout callbacks otherwise
        // fire on every later layout pass.
        adViewBinding.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = adViewBinding.rootView.getWidth() - ((int) AdSdk.dpToPx(this.context, 10.0f));
        FrameLayout.LayoutParams layoutParams = this.layoutParams;
        int i = this.imageWidth;
        // Only landscape images keep their own ratio; everything else falls back to 1024x600
        if (i <= 0 || this.imageHeight <= 0 || i <= this.imageHeight) {
            // -1 is MATCH_PARENT, so the view spans its parent; e.g. a 980px usable width gives a
            // height of 980*600/1024 = 574 after integer division.
            layoutParams.width = -1;
            layoutParams.height = (width * 600) / 1024;
        } else {
            // A 1200x800 image at a 980px usable width gets height 980*800/1200 = 653, truncated
            // by integer division.
            layoutParams.width = width;
            layoutParams.height = (width * this.imageHeight) / i;
        }
    }
}
