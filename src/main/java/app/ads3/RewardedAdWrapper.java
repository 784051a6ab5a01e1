/*
 * Holds one loaded rewarded ad and manages its show, reward and teardown steps. bindRequest stores
 * the show callback. load attaches paid-event and full-screen listeners, keeps the result callback
 * in rewardCallbackRef and shows the ad with a reward listener built from this wrapper. clearState
 * goes through reportAdInfo, which a gate lets run once to report the ad source and send
 * onAdClosed. reset detaches the listeners and drops the ad and both stored callbacks, so isReady
 * becomes false.
 */
package app.ads3;

import app.chat.MultiCallback;
import app.ads2.ActivityScene;
import app.ads2.AdEventListener2;
import app.ads2.AdExtraMarker;
import app.ads2.AdShowCallback;
import app.ads2.AdSourceInfo;
import app.ads2.BaseAdRequest;
import app.ads2.BaseRequestHandler;
import app.ads2.FailureResult;
import app.ads2.ResultCallback;
import app.ads2.SessionAdEvent;
import app.ads2.ShowConfig;
import app.ads2.ShowSuccess;
import app.fullscreen.FullScreenAdCallback;
import app.listener.PaidEventListener;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.concurrent.atomic.AtomicReference;

public final class RewardedAdWrapper extends BaseRequestHandler {
    public final int adUnitType;
    /**
     * Callback from bindRequest, later cast to AdEventListener2 by reportAdInfo, so it must be of
     * that type.
     */
    public final AtomicReference responseCallbackRef;
    /**
     * Result callback kept for the duration of one show; reset clears it.
     */
    public final AtomicReference rewardCallbackRef;
    /**
     * Null after reset; load and isReady both check it.
     */
    public RewardedAd rewardedAd;
    public final SessionAdEvent adListener;

    public RewardedAdWrapper(int adType, RewardedAd ad, SessionAdEvent adListener) {
        super(2);
        this.adUnitType = adType;
        this.rewardedAd = ad;
        this.adListener = adListener;
        this.responseCallbackRef = new AtomicReference();
        this.rewardCallbackRef = new AtomicReference();
    }

    @Override
    public final void bindRequest(AdShowCallback callback) {
        this.responseCallbackRef.set(callback);
    }

    @Override
    public final AdExtraMarker load(ActivityScene activity, ShowConfig config, ResultCallback forwarder) {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd == null) {
            // A cleared wrapper returns failure code -1017 and never calls show.
            return new FailureResult(-1017, "TopOnRewardedAd is null");
        }
        rewardedAd.setOnPaidEventListener(new PaidEventListener(6, rewardedAd, this));
        rewardedAd.setFullScreenContentCallback(new FullScreenAdCallback(this, 6));
        // The result callback is stored before show is called, so it is already in place when the
        // show starts.
        this.rewardCallbackRef.set(forwarder);
        // The second argument is the reward listener the SDK calls when the user earns the reward;
        // it is built from this wrapper.
        rewardedAd.show(activity.activity, new MultiCallback(this, 12));
        return ShowSuccess.INSTANCE;
    }

    public final void reportAdInfo() {
        // Only the call that flips the gate from false to true reports; any call after that
        // returns here.
        if (!((app.event.LoadGate) getData()).compareAndSet(false, true)) {
            return;
        }
        RewardedAd rewardedAd = this.rewardedAd;
        AdSourceInfo adSourceInfo = AdResponseUtils.getAdSourceInfo(rewardedAd != null ? rewardedAd.getResponseInfo() : null);
        String placementId = adSourceInfo != null ? adSourceInfo.adSourcePlacementId : null;
        // Missing source info reports -1 as the id and an empty string as the placement.
        reportAdSource(adSourceInfo != null ? adSourceInfo.adSourceId : -1, placementId == null ? "" : placementId);
        AdEventListener2 adEventListener2 = (AdEventListener2) this.responseCallbackRef.get();
        if (adEventListener2 != null) {
            adEventListener2.onAdClosed();
        }
    }

    @Override
    public final void reset() {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
        }
        RewardedAd rewardedAd2 = this.rewardedAd;
        if (rewardedAd2 != null) {
            rewardedAd2.setOnPaidEventListener(null);
        }
        this.rewardedAd = null;
        this.responseCallbackRef.set(null);
        // Unlike the other stored values, the reward callback is cleared here too, so a later
        // reward event finds none.
        this.rewardCallbackRef.set(null);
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
        return this.rewardedAd != null;
    }

    @Override
    public final void clearState() {
        reportAdInfo();
    }
}
