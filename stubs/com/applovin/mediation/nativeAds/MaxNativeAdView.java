// Stand-in for AppLovin MAX MaxNativeAdView (applovin-sdk): the binder's root view wrapped in a frame.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        if (binder.mainView.getParent() != null) ((ViewGroup) binder.mainView.getParent()).removeView(binder.mainView);
        addView(binder.mainView);
    }
}
