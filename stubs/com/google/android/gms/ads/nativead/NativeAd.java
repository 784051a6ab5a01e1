// Stand-in for Google Mobile Ads' NativeAd (play-services-ads): a text-only ad made by the AdLoader stand-in
// (headline and body from the ad unit, no icon, media or AdChoices image). Shown in a NativeAdView it reports
// an impression and the paid value.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import java.util.List;

public class NativeAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        this.responseInfo = new ResponseInfo(adUnitId);
    }

    public String getHeadline() { return "Ad"; }
    public String getBody() { return adUnitId; }
    public String getCallToAction() { return "Open"; }
    public Image getIcon() { return null; }
    public MediaContent getMediaContent() { return null; }
    public AdChoicesInfo getAdChoicesInfo() { return null; }
    public ResponseInfo getResponseInfo() { return responseInfo; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { onPaidEventListener = listener; }

    void recordImpression() {
        if (adListener != null) adListener.onAdImpression();
        if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(MobileAds.paidValue());
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract static class AdChoicesInfo {
        public abstract List<Image> getImages();
    }
}
