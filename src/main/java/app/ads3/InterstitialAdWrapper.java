/*
 * Holds one loaded interstitial ad and runs its show, report and teardown steps. bindRequest
 * stores the caller's show callback, and newSession wires paid-event and full-screen listeners to
 * this wrapper before it shows the ad on the scene's activity. clearState goes through
 * reportAdInfo, which a gate limits to one run; that run reports where the ad came from and then
 * sends onAdClosed to the stored callback. reset unhooks the listeners and forgets both the ad and
 * the callback, so isReady turns false.
 */
package app.ads3;

import app.ads2.ActivitySceneHolder;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdRequestTask;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.FailureResult;
import app.ads2.SessionAdParameter;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;
import app.fullscreen.FullScreenAdCallback;
import app.listener.PaidEventListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.atomic.AtomicReference;

public final class InterstitialAdWrapper extends AdRequestTask {
    public final int adUnitType;
    public final SessionAdParameter adListener;
    /**
     * Null after reset; newSession then refuses to show and isReady returns false.
     */
    public InterstitialAd interstitialAd;
    /**
     * The stored object is read back as an AdEventListener2, so a bound callback of any other type
     * fails that cast.
     */
    public final AtomicReference responseCallbackRef;

    public InterstitialAdWrapper(int adType, InterstitialAd ad, SessionAdParameter adListener) {
        super(2);
        this.adUnitType = adType;
        this.interstitialAd = ad;
        this.adListener = adListener;
        this.responseCallbackRef = new AtomicReference();
    }

    @Override
    public final void bindRequest(AdShowCallback callback) {
        this.responseCallbackRef.set(callback);
    }

    @Override
    public final AdExtraMarker newSession(ActivitySceneHolder activityScene, ShowConfig showConfig) {
        InterstitialAd interstitialAd = this.interstitialAd;
        // A wrapper whose ad was cleared yields failure code -1017 and does not reach show.
        if (interstitialAd == null) {
            return new FailureResult(-1017, "AdmobInterstitialAd is null");
        }
        interstitialAd.setOnPaidEventListener(new PaidEventListener(2, interstitialAd, this));
        // The callbacks are set first so that the SDK can deliver show and paid events to this
        // wrapper as soon as display begins.
        interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 4));
        interstitialAd.show(activityScene.activity);
        return ShowSuccess.INSTANCE;
    }

    public final void reportAdInfo() {
        // Only the caller that changes the gate from false to true continues; later callers leave
        // without reporting.
        if (!((app.event.LoadGate) getData()).compareAndSet(false, true)) {
            return;
        }
        InterstitialAd interstitialAd = this.interstitialAd;
        AdSourceInfo adSourceInfo = AdResponseUtils.getAdSourceInfo(interstitialAd != null ? interstitialAd.getResponseInfo() : null);
        String placementId = adSourceInfo != null ? adSourceInfo.adSourcePlacementId : null;
        // With no response info the source id falls back to -1 and the placement to an empty
        // string.
        reportAdSource(adSourceInfo != null ? adSourceInfo.adSourceId : -1, placementId == null ? "" : placementId);
        AdEventListener2 adEventListener2 = (AdEventListener2) this.responseCallbackRef.get();
        if (adEventListener2 != null) {
            // A callback that was never bound, or was cleared by reset, is simply skipped.
            adEventListener2.onAdClosed();
        }
    }

    @Override
    public final void reset() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(null);
        }
        InterstitialAd interstitialAd2 = this.interstitialAd;
        if (interstitialAd2 != null) {
            interstitialAd2.setOnPaidEventListener(null);
        }
        // The field is nulled only after both listeners are removed from the same ad.
        this.interstitialAd = null;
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
        return this.interstitialAd != null;
    }

    @Override
    public final void clearState() {
        reportAdInfo();
    }
}
