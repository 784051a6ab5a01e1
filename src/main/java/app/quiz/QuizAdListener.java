/*
 * Grants reward coins after a rewarded ad. onRewarded sets adShown, and onClosed adds
 * QuizManager.rewardAdCoinCount to the activity only if that flag was set first, so closing the ad
 * early grants nothing.
 */
package app.quiz;

import callback.BaseTask;

import android.widget.Toast;

import com.garbetro.lannbible.quiz.QuizGameActivity;

import app.util.ActivityUtils;

public final class QuizAdListener extends BaseTask {
    public boolean adShown;
    public final QuizGameActivity activity;

    public QuizAdListener(QuizGameActivity quizGameActivity) {
        this.activity = quizGameActivity;
    }

    @Override
    public final void onClosed() {
        if (this.adShown) {
            this.activity.addCoins(QuizManager.rewardAdCoinCount);
        }
    }

    @Override
    public final void onRewarded() {
        this.adShown = true;
    }

    @Override
    public final void onFailure() {
        QuizGameActivity quizGameActivity = this.activity;
        // On failure a long toast with a string resource is shown, but only while the activity
        // passes isActive.
        if (ActivityUtils.isActive(quizGameActivity)) {
            Toast.makeText(quizGameActivity, 2131952308, 1).show();
        }
    }
}
