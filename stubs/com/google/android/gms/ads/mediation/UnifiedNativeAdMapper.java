// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper (play-services-ads): the assets a mediation adapter maps.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.nativead.NativeAd;
import java.util.List;

/**
 * Setters only, unlike the SDK's mapper, which also has getters and impression, click and
 * view-tracking hooks.
 */
public abstract class UnifiedNativeAdMapper {
    private String headline, body, callToAction, advertiser, store, price;
    private List<NativeAd.Image> images;
    private NativeAd.Image icon;
    private Double starRating;
    private boolean overrideImpressionRecording, overrideClickHandling;

    public final void setHeadline(String headline) { this.headline = headline; }
    public final void setBody(String body) { this.body = body; }
    public final void setCallToAction(String callToAction) { this.callToAction = callToAction; }
    public final void setAdvertiser(String advertiser) { this.advertiser = advertiser; }
    public final void setStore(String store) { this.store = store; }
    public final void setPrice(String price) { this.price = price; }
    public final void setImages(List<NativeAd.Image> images) { this.images = images; }
    public final void setIcon(NativeAd.Image icon) { this.icon = icon; }
    public final void setStarRating(Double starRating) { this.starRating = starRating; }
    public final void setOverrideImpressionRecording(boolean value) { overrideImpressionRecording = value; }
    public final void setOverrideClickHandling(boolean value) { overrideClickHandling = value; }
}
