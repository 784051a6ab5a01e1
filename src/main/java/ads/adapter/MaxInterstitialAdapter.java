/*
 * Adapts one loaded MAX interstitial ad to the framework's request-task contract. newSession shows
 * the ad on the scene's activity, bindRequest records the callback, and findRevenue prefers the
 * ad's own positive revenue. reset detaches listeners, destroys the ad and drops all state.
 * handleAdLoaded runs the close path once, guarded by closeGate: it logs, records the close by ad
 * source and calls onAdClosed on the bound callback.
 */
package ads.adapter;

import app.chat.MultiCallback;

import app.ads2.ActivitySceneHolder;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdRequestTask;
import ads.AdSdk;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.FailureResult;
import app.ads2.SessionAdParameter;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;

import app.event.LoadGate;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.atomic.AtomicReference;

public final class MaxInterstitialAdapter extends AdRequestTask {
    /**
     * Reported by getAdType and fixed at construction.
     */
    public final int adFormatId;
    /**
     * Becomes null after reset. isReady is simply a non-null check on this field.
     */
    public MaxInterstitialAd interstitialAd;
    public MaxAd maxAd;
    public final SessionAdParameter adListener;
    /**
     * Set by bindRequest and emptied by reset. If no callback is bound when the ad closes,
     * onAdClosed is skipped.
     */
    public final AtomicReference callbackRef;

    public MaxInterstitialAdapter(int adFormatId, MaxInterstitialAd interstitialAd, MaxAd maxAd, SessionAdParameter adListener) {
        super(2);
        this.adFormatId = adFormatId;
        this.interstitialAd = interstitialAd;
        this.maxAd = maxAd;
        this.adListener = adListener;
        this.callbackRef = new AtomicReference();
    }

    @Override
    public final AdExtraMarker newSession(ActivitySceneHolder activityScene, ShowConfig config) {
        MaxInterstitialAd ad;
        ad = this.interstitialAd;
        // A missing ad gives a FailureResult with code -1017 rather than an exception.
        if (ad == null) {
            return new FailureResult(-1017, "MaxInterstitialAd is null");
        }
        // The revenue listener is set at show time, and reset clears it along with the other
        // listener.
        ad.setRevenueListener(new MultiCallback(this, 20));
        // Unlike the app-open adapter, the interstitial needs the activity from the scene holder
        // to show.
        ad.showAd(activityScene.activity);
        return ShowSuccess.INSTANCE;
    }

    @Override
    public final void reset() {
        MaxInterstitialAd ad;
        MaxInterstitialAd ad2;
        MaxInterstitialAd ad3;
        ad = this.interstitialAd;
        // The order is detach listeners, destroy, then null the fields. Nulling the fields makes
        // later show attempts fail cleanly and isReady return false.
        if (ad != null) {
            ad.setListener(null);
        }
        ad2 = this.interstitialAd;
        if (ad2 != null) {
            ad2.setRevenueListener(null);
        }
        ad3 = this.interstitialAd;
        if (ad3 != null) {
            ad3.destroy();
        }
        this.interstitialAd = null;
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
    public final boolean isReady() {
        MaxInterstitialAd ad = this.interstitialAd;
        boolean ready = ad != null;
        return ready;
    }

    @Override
    public final BaseAdRequest getAdSession() {
        return this.adListener;
    }

    @Override
    public final Double findRevenue() {
        Double revenue;
        Double valueOf;
        Double zero;
        MaxAd ad = this.maxAd;
        zero = null;
        if (ad != null) {
            revenue = MaxAdUtils.buildAdInfo(ad, this.adListener).revenue;
        } else {
            revenue = null;
        }
        // Revenue counts only when it is present and above zero. Otherwise super.findRevenue()
        // decides; for example, a null maxAd or a revenue of 0.0 both fall through to the
        // superclass.
        if (revenue != null && revenue.doubleValue() > 0.0) {
            zero = revenue;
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
        // Sends the stored ad, possibly null, into the close path. The gate makes a repeat call
        // return at once.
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
        // Without source info, trackAdClose receives -1 and an empty placement id. A null
        // placement id alone also becomes empty.
        info = MaxAdUtils.toNetworkInfo(ad);
        // Case 3 is the dismissed-fullscreen wording, which null-checks the ad.
        AdSdk.logEvent("SoldavanMaxInterstitialAd", new AdLogMessage(ad, info, 3));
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
        // The current callback is fetched here, so one bound after the show still gets onAdClosed.
        value = this.callbackRef.get();
        if ((AdEventListener2) value != null) {
            ((AdEventListener2) value).onAdClosed();
        }
    }
}
