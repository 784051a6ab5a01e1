/*
 * Tracks one rewarded ad for a QuizFragment. onRewarded sets rewarded; onClosed preloads another
 * rewarded ad with the stored message string and reports result code 1 with the rewarded flag to
 * the fragment's onResult. On failure the result is reported only if notifyOnDismiss is set, and a
 * long toast is shown either way.
 */
package app.quiz;

import callback.BaseTask;

import ad.display.AdDisplay;

import android.widget.Toast;

import com.garbetro.lannbible.BibleApplication;

import kotlin.jvm.functions.Function2;
import startup.AppContextHolder;

public final class RewardedCallback extends BaseTask {
    public final androidx.fragment.app.FragmentActivity fragment;

    public final boolean notifyOnDismiss;
    public final String message;
    public boolean rewarded;

    public final int resultCode;
    public final QuizFragment listener;

    public RewardedCallback(boolean z, QuizFragment quizFragment, androidx.fragment.app.FragmentActivity fragment, String str) {
        this.notifyOnDismiss = z;
        this.listener = quizFragment;
        this.resultCode = 1;
        this.fragment = fragment;
        this.message = str;
    }

    @Override
    public final void onClosed() {
        QuizFragment fragment = this.listener;
        AdDisplay.preloadRewardAd(this.fragment, this.message);
        Function2 function2 = fragment.onResult;
        if (function2 != null) {
            // A close with no earlier onRewarded reports false.
            function2.invoke(Integer.valueOf(this.resultCode), Boolean.valueOf(this.rewarded));
        }
    }

    @Override
    public final void onRewarded() {
        this.rewarded = true;
    }

    @Override
    public final void onFailure() {
        if (this.notifyOnDismiss) {
            Function2 onResult = this.listener.onResult;
            if (onResult != null) {
                onResult.invoke(this.resultCode, this.rewarded);
            }
        }
        AppContextHolder holder = BibleApplication.contextHolder;
        // The toast uses the application context from AppContextHolder, so no activity state is
        // checked here.
        Toast.makeText(AppContextHolder.getContext(), 2131952308, 1).show();
    }
}
