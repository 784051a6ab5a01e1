// Stand-in for AnyThink/TopOn's ATBannerView: an empty view; loadAd reports loaded, shown and the revenue
// (or failed when ATSDK.failLoads). No network.
package com.anythink.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdInfo loaded;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public void setBannerAdListener(ATBannerListener listener) { this.listener = listener; }
    public void setAdRevenueListener(ATAdRevenueListener listener) { this.revenueListener = listener; }
    public void setLocalExtra(Map<String, Object> localExtra) { }
    public ATAdStatusInfo checkAdStatus() { return new ATAdStatusInfo(loaded != null, loaded); }

    public void loadAd() {
        // On the next main-looper pass this reports loaded, shown and the revenue together,
        // whether the view is on screen or not; the SDK reports the show only once the banner is
        // displayed.
        new Handler(Looper.getMainLooper()).post(() -> {
            ATBannerListener l = listener;
            if (l == null) return;
            if (ATSDK.failLoads) {
                l.onBannerFailed(AdError.noFill());
                return;
            }
            loaded = new ATAdInfo(placementId);
            l.onBannerLoaded();
            l.onBannerShow(loaded);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(loaded);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
