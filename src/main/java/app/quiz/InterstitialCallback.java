/*
 * Reports the end of an interstitial ad back to a QuizFragment. When the ad closes, it preloads
 * another interstitial for the host activity with the fixed string "KBL_Level_Inter"; when the ad
 * fails, it skips the preload. In both cases, if ActivityUtils.isActive accepts the host, it
 * invokes the fragment's onResult with 2 and false. Case 0 and the default case of kind run the
 * same steps.
 */
package app.quiz;

import callback.BaseTask;

import ad.display.AdDisplay;

import kotlin.jvm.functions.Function2;

import app.util.ActivityUtils;

public final class InterstitialCallback extends BaseTask {
    public final androidx.fragment.app.FragmentActivity host;
    public final QuizFragment listener;

    public final int kind;

    public InterstitialCallback(androidx.fragment.app.FragmentActivity host, QuizFragment quizFragment, int kind) {
        this.kind = kind;
        this.host = host;
        this.listener = quizFragment;
    }

    @Override
    public final void onClosed() {
        switch (this.kind) {
            case 0:
                QuizFragment quizFragment = this.listener;
                // The preload runs before the activity check, so it is requested even when the
                // host is no longer active.
                AdDisplay.preloadInterstitialAd(this.host, "KBL_Level_Inter");
                if (ActivityUtils.isActive(this.host)) {
                    Function2 function2 = quizFragment.onResult;
                    // onResult may be null, and then nothing is reported.
                    if (function2 != null) {
                        function2.invoke(2, Boolean.FALSE);
                    }
                }
                break;
            default:
                QuizFragment fragment = this.listener;
                AdDisplay.preloadInterstitialAd(this.host, "KBL_Level_Inter");
                if (ActivityUtils.isActive(this.host)) {
                    Function2 function2 = fragment.onResult;
                    if (function2 != null) {
                        function2.invoke(2, Boolean.FALSE);
                    }
                }
                break;
        }
    }

    @Override
    public final void onFailure() {
        switch (this.kind) {
            case 0:
                if (ActivityUtils.isActive(this.host)) {
                    Function2 function2 = this.listener.onResult;
                    if (function2 != null) {
                        function2.invoke(2, Boolean.FALSE);
                    }
                }
                break;
            default:
                if (ActivityUtils.isActive(this.host)) {
                    Function2 function22 = this.listener.onResult;
                    if (function22 != null) {
                        function22.invoke(2, Boolean.FALSE);
                    }
                }
                break;
        }
    }

}
