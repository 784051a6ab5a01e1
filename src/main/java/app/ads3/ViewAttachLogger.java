/*
 * Builds the log message for a view being attached to or detached from its window, picked by
 * logType. As a Function0, the text is only built when invoke runs, not when the logger is
 * created.
 */
package app.ads3;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ViewAttachLogger implements Function0 {
    /**
     * Cases 0 to 6 each have their own message; any other value, 7 or a negative number included,
     * takes the default branch.
     */
    public final int logType;
    public final View view;

    public ViewAttachLogger(View view, int i) {
        this.logType = i;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // For example, logType 3 gives "onViewDetachedFromWindow: " followed by the view's
        // toString().
        switch (this.logType) {
            case 0:
                return "AdmobNativeAd.render.onViewAttachedToWindow: " + this.view;
            case 1:
                return "AdmobNativeAd.render.onViewDetachedFromWindow: " + this.view;
            case 2:
                return "onViewAttachedToWindow: " + this.view;
            case 3:
                return "onViewDetachedFromWindow: " + this.view;
            case 4:
                return "SoldavanMaxNativeAd.render.onViewDetachedFromWindow: " + this.view;
            case 5:
                return "SoldavanMaxNativeAd.render.onViewAttachedToWindow: " + this.view;
            case 6:
                return "TopOnNativeAd.render.onViewDetachedFromWindow: " + this.view;
            default:
                return "TopOnNativeAd.render.onViewAttachedToWindow: " + this.view;
        }
    }
}
