/*
 * Holds one loaded app-open ad and drives its display and teardown. A caller binds a show callback
 * with bindRequest; createBinding then attaches paid-event and full-screen listeners and shows the
 * ad on the given activity. clearState runs reportAdInfo, which reports the ad source and tells
 * the bound callback the ad closed, once per gate. reset detaches the listeners and drops the ad
 * and the callback, after which isReady is false and createBinding fails.
 */
package app.ads3;

import app.ads2.ActivityContext;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdRequestTemplate;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.AppOpenAdUnit;
import app.ads2.FailureResult;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;
import app.fullscreen.FullScreenAdCallback;
import app.listener.PaidEventListener;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.atomic.AtomicReference;

public final class AppOpenAdWrapper extends AdRequestTemplate {
    public final int adUnitType;
    public final AppOpenAdUnit adListener;
    /**
     * Set to null by reset; isReady and createBinding both depend on whether it is still set.
     */
    public AppOpenAd appOpenAd;
    /**
     * Holds the callback from bindRequest. reportAdInfo casts it to AdEventListener2, so anything
     * bound must be one or that cast throws ClassCastException.
     */
    public final AtomicReference responseCallbackRef;

    public AppOpenAdWrapper(int adType, AppOpenAd ad, AppOpenAdUnit adListener) {
        super(2);
        this.adUnitType = adType;
        this.appOpenAd = ad;
        this.adListener = adListener;
        this.responseCallbackRef = new AtomicReference();
    }

    @Override
    public final void bindRequest(AdShowCallback callback) {
        this.responseCallbackRef.set(callback);
    }

    @Override
    public final AdExtraMarker createBinding(ActivityContext activityContext, ShowConfig showConfig) {
        AppOpenAd appOpenAd = this.appOpenAd;
        // After reset there is no ad left to show, so this returns failure code -1017 instead of
        // throwing.
        if (appOpenAd == null) {
            return new FailureResult(-1017, "AppOpenAd is null");
        }
        // Both listeners are attached before show, so events raised while the ad is displayed
        // reach this wrapper.
        appOpenAd.setOnPaidEventListener(new PaidEventListener(5, appOpenAd, this));
        appOpenAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 5));
        appOpenAd.show(activityContext.activity);
        return ShowSuccess.INSTANCE;
    }

    public final void reportAdInfo() {
        // compareAndSet lets only the call that flips the gate from false to true go on; any call
        // that finds it already true returns here.
        if (!((app.event.LoadGate) getData()).compareAndSet(false, true)) {
            return;
        }
        AppOpenAd appOpenAd = this.appOpenAd;
        AdSourceInfo adSourceInfo = AdResponseUtils.getAdSourceInfo(appOpenAd != null ? appOpenAd.getResponseInfo() : null);
        String placementId = adSourceInfo != null ? adSourceInfo.adSourcePlacementId : null;
        // A missing source info reports id -1, and a missing placement id reports an empty string
        // instead of null.
        reportAdSource(adSourceInfo != null ? adSourceInfo.adSourceId : -1, placementId == null ? "" : placementId);
        AdEventListener2 adEventListener2 = (AdEventListener2) this.responseCallbackRef.get();
        if (adEventListener2 != null) {
            adEventListener2.onAdClosed();
        }
    }

    @Override
    public final void reset() {
        AppOpenAd appOpenAd = this.appOpenAd;
        if (appOpenAd != null) {
            appOpenAd.setFullScreenContentCallback(null);
        }
        AppOpenAd appOpenAd2 = this.appOpenAd;
        if (appOpenAd2 != null) {
            appOpenAd2.setOnPaidEventListener(null);
        }
        // Clearing the ad and the callback after detaching the listeners makes a second reset
        // harmless, because both null checks then skip.
        this.appOpenAd = null;
        this.responseCallbackRef.set(null);
    }

    @Override
    public final int getAdType() {
        return this.adUnitType;
    }

    @Override
    public final BaseAdRequest getAdSession() {
        return this.adListener;
    }

    @Override
    public final boolean isReady() {
        return this.appOpenAd != null;
    }

    @Override
    public final void clearState() {
        reportAdInfo();
    }
}
