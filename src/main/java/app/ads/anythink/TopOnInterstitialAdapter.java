/*
 * Wraps one loaded TopOn interstitial as an AdRequestTask, so the shared ad layer can show it,
 * read its revenue and close it out. bindRequest stores the show callback in an AtomicReference.
 * newSession attaches a revenue listener and shows the ad for a scene. notifyRevenue, also reached
 * through clearState, records the serving network and forwards onAdClosed to that callback. reset
 * drops both the interstitial and the callback, after which isReady is false and newSession fails.
 */
package app.ads.anythink;

import app.chat.MultiCallback;

import app.ads2.ActivitySceneHolder;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdRequestTask;
import app.ads2.AdShowCallback;
import app.ads2.BaseAdRequest;
import app.ads2.FailureResult;
import app.ads2.SessionAdParameter;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;

import app.event.LoadGate;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.interstitial.api.ATInterstitial;
import app.ads.anythink.TopOnSplashListenerKt;

import java.util.concurrent.atomic.AtomicReference;

public final class TopOnInterstitialAdapter extends AdRequestTask {
    public final SessionAdParameter adSource;
    public final AtomicReference callbackRef;
    public ATInterstitial interstitial;
    public final int formatId;

    public TopOnInterstitialAdapter(int i, ATInterstitial aTInterstitial, SessionAdParameter sessionAdParameter) {
        super(2);
        this.formatId = i;
        this.interstitial = aTInterstitial;
        this.adSource = sessionAdParameter;
        // Starts empty; notifyRevenue calls made before bindRequest find no listener and skip the
        // callback.
        this.callbackRef = new AtomicReference(null);
    }

    @Override // app.ads2.AdRequestTask
    public final void bindRequest(AdShowCallback adShowCallback) {
        this.callbackRef.set(adShowCallback);
    }

    @Override // app.ads2.AdRequestTask
    public final BaseAdRequest getAdSession() {
        return this.adSource;
    }

    @Override // app.ads2.AdRequestTask
    public final int getAdType() {
        return this.formatId;
    }

    @Override // app.ads2.AdRequestTask
    public final boolean isReady() {
        return this.interstitial != null;
    }

    @Override // app.ads2.AdRequestTask
    public final void reset() {
        this.interstitial = null;
        this.callbackRef.set(null);
    }

    @Override // app.ads2.AdRequestTask
    public final AdExtraMarker newSession(ActivitySceneHolder activitySceneHolder, ShowConfig showConfig) {
        ATInterstitial aTInterstitial = this.interstitial;
        if (aTInterstitial == null) {
            // Checked first, so a task that has been reset returns a failure result instead of
            // throwing.
            return new FailureResult(-1017, "TopOnInterstitialAd is null");
        }
        if (!isReady()) {
            return new FailureResult(-1018, "TopOnInterstitialAd is not ready");
        }
        aTInterstitial.setAdRevenueListener(new MultiCallback(this, 25));
        // ShowSuccess is returned as soon as show is called, not after the ad appears.
        aTInterstitial.show(activitySceneHolder.activity, new ATShowConfig.Builder().scenarioId(showConfig.sceneName).build());
        return ShowSuccess.INSTANCE;
    }

    @Override // app.ads2.AdRequestTask
    public final Double findRevenue() {
        ATAdInfo aTTopAdInfo;
        ATInterstitial aTInterstitial = this.interstitial;
        Double d = null;
        ATAdStatusInfo checkAdStatus = aTInterstitial != null ? aTInterstitial.checkAdStatus() : null;
        // Revenue comes from the top ad info in the SDK's status; a null interstitial, status or
        // ad info leaves d2 null.
        Double d2 = (checkAdStatus == null || (aTTopAdInfo = checkAdStatus.getATTopAdInfo()) == null) ? null : TopOnSplashListenerKt.toAdPaidInfo(aTTopAdInfo, this.adSource).revenue;
        // Zero or negative revenue counts as unknown, so e.g. 0.0 falls back to super.findRevenue.
        if (d2 != null && d2.doubleValue() > 0.0d) {
            d = d2;
        }
        return d == null ? super.findRevenue() : d;
    }

    public final void notifyRevenue(ATAdInfo aTAdInfo) {
        // Returns without recording or notifying when closeGate's allow(false, true) is false.
        if (!((LoadGate) this.closeGate).allow(false, true)) {
            return;
        }
        // With no ad info, the network is recorded as firm id -1 with an empty placement id.
        int networkFirmId = aTAdInfo != null ? aTAdInfo.getNetworkFirmId() : -1;
        String networkPlacementId = aTAdInfo != null ? aTAdInfo.getNetworkPlacementId() : null;
        recordNetwork(networkFirmId, networkPlacementId == null ? "" : networkPlacementId);
        AdEventListener2 adEventListener2 = (AdEventListener2) this.callbackRef.get();
        if (adEventListener2 != null) {
            adEventListener2.onAdClosed();
        }
    }

    @Override // app.ads2.AdRequestTask
    public final void clearState() {
        // Passes null ad info, so the record gets the -1 and empty-id defaults.
        notifyRevenue(null);
    }
}
