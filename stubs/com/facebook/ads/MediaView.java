// Stand-in for Meta Audience Network's MediaView (com.facebook.android:audience-network-sdk, not served by
// Maven Central): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
