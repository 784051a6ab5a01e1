/*
 * Handles one loaded MAX rewarded ad for the framework. load shows it on the scene's activity and
 * keeps both the bound show callback and the ResultCallback passed to load. findRevenue prefers
 * the ad's positive revenue over the superclass value. reset detaches listeners, destroys the ad
 * and clears both callback references. handleAdLoaded is the close path, run once through
 * closeGate: it logs, tracks the close and calls onAdClosed.
 */
package ads.adapter;

import app.chat.MultiCallback;

import app.ads2.ActivityScene;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import ads.AdSdk;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.BaseRequestHandler;
import app.ads2.FailureResult;
import app.ads2.ResultCallback;
import app.ads2.SessionAdEvent;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;

import app.event.LoadGate;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.atomic.AtomicReference;

public final class MaxRewardedAdapter extends BaseRequestHandler {
    /**
     * Returned by getAdType and unchanged after construction.
     */
    public final int adFormatId;
    /**
     * Null after reset, which makes isReady false and load return -1017.
     */
    public MaxRewardedAd rewardedAd;
    public MaxAd maxAd;
    public final SessionAdEvent adListener;
    /**
     * Show callback from bindRequest, read by the close path as an AdEventListener2.
     */
    public final AtomicReference callbackRef;
    /**
     * ResultCallback given to load. reset clears it together with callbackRef.
     */
    public final AtomicReference rewardCallbackRef;

    public MaxRewardedAdapter(int adFormatId, MaxRewardedAd rewardedAd, MaxAd maxAd, SessionAdEvent adListener) {
        super(2);
        this.adFormatId = adFormatId;
        this.rewardedAd = rewardedAd;
        this.maxAd = maxAd;
        this.adListener = adListener;
        this.callbackRef = new AtomicReference();
        this.rewardCallbackRef = new AtomicReference();
    }

    @Override
    public final void bindRequest(AdShowCallback callback) {
        this.callbackRef.set(callback);
    }

    @Override
    public final int getAdType() {
        return this.adFormatId;
    }

    @Override
    public final boolean isReady() {
        MaxRewardedAd ad = this.rewardedAd;
        boolean ready = ad != null;
        return ready;
    }

    @Override
    public final BaseAdRequest getAdSession() {
        return this.adListener;
    }

    @Override
    public final AdExtraMarker load(ActivityScene activityScene, ShowConfig config, ResultCallback callback) {
        MaxRewardedAd ad;
        ad = this.rewardedAd;
        // Without an ad, load returns a FailureResult with -1017 and stores no callback.
        if (ad == null) {
            return new FailureResult(-1017, "MaxRewardedAd is null");
        }
        ad.setRevenueListener(new MultiCallback(this, 23));
        // The callback is stored before showAd, so it is already set when showing begins.
        this.rewardCallbackRef.set(callback);
        ad.showAd(activityScene.activity);
        return ShowSuccess.INSTANCE;
    }

    @Override
    public final void reset() {
        MaxRewardedAd ad;
        MaxRewardedAd ad2;
        MaxRewardedAd ad3;
        ad = this.rewardedAd;
        // Listeners come off before destroy. Then the ad, the MaxAd and both callback references
        // are cleared.
        if (ad != null) {
            ad.setListener(null);
        }
        ad2 = this.rewardedAd;
        if (ad2 != null) {
            ad2.setRevenueListener(null);
        }
        ad3 = this.rewardedAd;
        if (ad3 != null) {
            ad3.destroy();
        }
        this.rewardedAd = null;
        this.maxAd = null;
        this.callbackRef.set(null);
        this.rewardCallbackRef.set(null);
    }

    @Override
    public final Double findRevenue() {
        Double result;
        Double valueOf;
        Double zero;
        MaxAd ad = this.maxAd;
        zero = null;
        if (ad != null) {
            result = MaxAdUtils.buildAdInfo(ad, this.adListener).revenue;
        } else {
            result = null;
        }
        // Accepts buildAdInfo revenue only when it is above 0.0. A null ad, null revenue or
        // non-positive revenue returns super.findRevenue() instead.
        if (result != null && result.doubleValue() > 0.0) {
            zero = result;
        }
        if (zero == null) {
            valueOf = super.findRevenue();
        } else {
            valueOf = zero;
        }
        return valueOf;
    }

    @Override
    public final void clearState() {
        // Enters the close path with whatever ad is stored, null after reset. closeGate stops a
        // second run.
        handleAdLoaded(this.maxAd);
    }

    public final void handleAdLoaded(MaxAd ad) {
        boolean firstClose;
        AdSourceInfo info;
        String placementId;
        int adSourceId;
        Object value;
        // handled only once per ad
        firstClose = ((LoadGate) this.closeGate).compareAndSet(false, true);
        if (!firstClose) {
            return;
        }
        // When toNetworkInfo returns null, the tracked source id is -1 and the placement id is an
        // empty string.
        info = MaxAdUtils.toNetworkInfo(ad);
        // Case 9 is a dismissed-fullscreen message, null-safe for the ad.
        AdSdk.logEvent("SoldavanMaxRewardedAd", new AdLogMessage(ad, info, 9));
        String adSourcePlacementId = "";
        if (info != null) {
            adSourceId = info.adSourceId;
        } else {
            adSourceId = -1;
        }
        if (info != null) {
            placementId = info.adSourcePlacementId;
        } else {
            placementId = null;
        }
        if (placementId != null) {
            adSourcePlacementId = placementId;
        }
        trackAdClose(adSourceId, adSourcePlacementId);
        // The callback is looked up at close time, so one cleared by reset is not called.
        value = this.callbackRef.get();
        if ((AdEventListener2) value != null) {
            ((AdEventListener2) value).onAdClosed();
        }
    }
}
