/*
 * Wraps one loaded MAX app-open ad for the shared ad framework. createBinding shows it,
 * bindRequest stores the show callback, findRevenue reports its earnings and reset releases it.
 * handleAdLoaded is the close path: it logs a dismissal, tracks the close by source and notifies
 * the bound callback. The closeGate compareAndSet lets the close path run once, whether it is
 * reached through clearState or called directly.
 */
package ads.adapter;

import app.chat.MultiCallback;

import app.ads2.ActivityContext;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdRequestTemplate;
import ads.AdSdk;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.AppOpenAdUnit;
import app.ads2.FailureResult;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;

import app.event.LoadGate;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAppOpenAd;

import java.util.concurrent.atomic.AtomicReference;

public final class MaxAppOpenAdapter extends AdRequestTemplate {
    /**
     * Returned unchanged by getAdType and fixed for the adapter's life.
     */
    public final int adFormatId;
    /**
     * Null after reset; isReady and createBinding both depend on it being non-null.
     */
    public MaxAppOpenAd appOpenAd;
    public MaxAd maxAd;
    public final AppOpenAdUnit adListener;
    /**
     * Holds the AdShowCallback from bindRequest. The close path reads it and casts it to
     * AdEventListener2.
     */
    public final AtomicReference callbackRef;

    public MaxAppOpenAdapter(int adFormatId, MaxAppOpenAd appOpenAd, MaxAd maxAd, AppOpenAdUnit adListener) {
        super(2);
        this.adFormatId = adFormatId;
        this.appOpenAd = appOpenAd;
        this.maxAd = maxAd;
        this.adListener = adListener;
        this.callbackRef = new AtomicReference();
    }

    @Override
    public final AdExtraMarker createBinding(ActivityContext activityScene, ShowConfig config) {
        MaxAppOpenAd ad = this.appOpenAd;
        // With no ad, because none was given or reset already ran, showing fails with code -1017
        // instead of throwing.
        if (ad == null) {
            return new FailureResult(-1017, "MaxOpenAd is null");
        }
        // The revenue listener is attached only when the ad is shown, and reset detaches it again.
        ad.setRevenueListener(new MultiCallback(this, 22));
        ad.showAd();
        return ShowSuccess.INSTANCE;
    }

    @Override
    public final void reset() {
        MaxAppOpenAd ad;
        MaxAppOpenAd ad3;
        MaxAppOpenAd ad2;
        ad3 = this.appOpenAd;
        // Listeners are detached before destroy. Then every reference is cleared, so isReady turns
        // false and a later createBinding returns the -1017 failure.
        if (ad3 != null) {
            ad3.setListener(null);
        }
        ad = this.appOpenAd;
        if (ad != null) {
            ad.setRevenueListener(null);
        }
        ad2 = this.appOpenAd;
        if (ad2 != null) {
            ad2.destroy();
        }
        this.appOpenAd = null;
        this.maxAd = null;
        this.callbackRef.set(null);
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
    public final BaseAdRequest getAdSession() {
        return this.adListener;
    }

    @Override
    public final boolean isReady() {
        MaxAppOpenAd ad = this.appOpenAd;
        boolean ready = ad != null;
        return ready;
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
        // Only a positive revenue from buildAdInfo is used. A null ad, null revenue, 0.0 or a
        // negative value falls back to the superclass. For example, 0.0012 is returned as is,
        // while 0.0 gives super.findRevenue().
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
        // Runs the close path with the current ad, which is null after reset. The gate stops a
        // close that already ran from repeating.
        handleAdLoaded(this.maxAd);
    }

    public final void handleAdLoaded(MaxAd ad) {
        boolean firstClose;
        AdSourceInfo info;
        String placementId;
        int sourceId;
        Object value;
        // handled only once per ad
        firstClose = ((LoadGate) this.closeGate).compareAndSet(false, true);
        if (!firstClose) {
            return;
        }
        // When toNetworkInfo returns null, trackAdClose gets source id -1. A null info or null
        // placement id gives an empty placement string.
        info = MaxAdUtils.toNetworkInfo(ad);
        // Case 8 selects the dismissed text, which also handles a null ad.
        AdSdk.logEvent("SoldavanMaxOpenAd", new AdLogMessage(ad, info, 8));
        String adSourcePlacementId = "";
        if (info != null) {
            sourceId = info.adSourceId;
        } else {
            sourceId = -1;
        }
        if (info != null) {
            placementId = info.adSourcePlacementId;
        } else {
            placementId = null;
        }
        if (placementId != null) {
            adSourcePlacementId = placementId;
        }
        trackAdClose(sourceId, adSourcePlacementId);
        // The callback is read at close time, so if reset ran earlier there is nothing to notify.
        value = this.callbackRef.get();
        if ((AdEventListener2) value != null) {
            ((AdEventListener2) value).onAdClosed();
        }
    }
}
