// Stand-in for AnyThink/TopOn's ATNativeMaterial: the assets of a native ad (texts only; no images or views).
package com.anythink.nativead.api;

import android.graphics.Bitmap;
import android.view.View;
import java.util.Collections;
import java.util.List;

public class ATNativeMaterial {
    private final String title, descriptionText, callToActionText;

    ATNativeMaterial(String title, String descriptionText, String callToActionText) {
        this.title = title;
        this.descriptionText = descriptionText;
        this.callToActionText = callToActionText;
    }

    public String getTitle() { return title; }
    public String getDescriptionText() { return descriptionText; }
    public String getCallToActionText() { return callToActionText; }
    /**
     * Image, icon, logo and media getters give null, empty or zero in this stub; the library
     * returns the ad's own assets.
     */
    public View getAdIconView() { return null; }
    public String getIconImageUrl() { return ""; }
    public View getAdMediaView(Object... object) { return null; }
    public int getMainImageWidth() { return 0; }
    public int getMainImageHeight() { return 0; }
    public List<String> getImageUrlList() { return Collections.emptyList(); }
    public String getMainImageUrl() { return ""; }
    public View getAdLogoView() { return null; }
    public String getAdChoiceIconUrl() { return ""; }
    public Bitmap getAdLogo() { return null; }
}
