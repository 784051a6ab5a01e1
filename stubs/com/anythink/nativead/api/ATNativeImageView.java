// Stand-in for AnyThink/TopOn's ATNativeImageView: an ImageView; setImage(url) loads nothing (no network).
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
    }
}
