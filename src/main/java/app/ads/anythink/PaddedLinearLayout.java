/*
 * Horizontal LinearLayout that stores a 5dp padding in pixels for callers to read; it does not
 * apply that padding itself.
 */
package app.ads.anythink;

import ads.AdSdk;

import android.content.Context;
import android.widget.LinearLayout;

public final class PaddedLinearLayout extends LinearLayout {
    public final int padding;

    public PaddedLinearLayout(Context context) {
        super(context, null, 0, 0);
        setOrientation(0);
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 13.75 becomes 14.
        this.padding = (int) (AdSdk.dpToPx(context, 5.0f) + 0.5d);
    }

    public final int getPadding() {
        return this.padding;
    }
}
