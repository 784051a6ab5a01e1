/*
 * Handles the quiz result-screen buttons for the owner fragment, with kind choosing which button
 * it is. Each branch logs an analytics event carrying the right count, current question and coin
 * total. Kinds 1 and 3 request a rewarded ad through QuizFragment.showWithAd. Kind 2 and any other
 * kind show an interstitial when the activity is alive and otherwise report code 2 through
 * onResult. Kind 0 reports code 3 first and then logs.
 */
package app.quiz

import ad.display.AdDisplay
import android.app.Activity
import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.util.isAlive

class QuizButtonClickListener(
    private val owner: QuizFragment,
    private val kind: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val onResult = owner.onResult
                if (onResult != null) {
                    onResult.invoke(
                        3,
                        kind == 1
                    )
                }
                // One quit button serves both outcomes, and owner.correct decides which event name
                // is logged.
                val eventName = if (owner.correct) "quiz_right_quit_click" else "quiz_wrong_quit_click"
                val bundle = Bundle()
                bundle.putInt("level", owner.rightCount)
                bundle.putInt("level_win", owner.currentQuestion)
                bundle.putInt("coins", QuizManager.coins)
                AnalyticsTracker.trackAnalyticsEvent(bundle, eventName)
            }

            1 -> {
                val bundle = Bundle()
                bundle.putInt("level", owner.rightCount)
                bundle.putInt("level_win", owner.currentQuestion)
                bundle.putInt("coins", QuizManager.coins)
                AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_right_reward_click")
                // This placement id differs from kind 3's, so level rewards and skip rewards are
                // requested separately.
                QuizFragment.showWithAd(owner, "KBL_Level_REW")
            }

            2 -> {
                val bundle = Bundle()
                bundle.putInt("level", owner.rightCount)
                bundle.putInt("level_win", owner.currentQuestion)
                bundle.putInt("coins", QuizManager.coins)
                AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_right_level_click")
                val activity = owner.activity
                // An interstitial needs a live activity. The InterstitialCallback is built with 1
                // here and 0 in the retry branch, and the owner's lifecycle goes with the request.
                if (activity != null && activity.isAlive) {
                    AdDisplay.showInterstitialAd(
                        activity,
                        "KBL_Level_Inter",
                        InterstitialCallback(activity, owner, 1),
                        owner.lifecycle
                    )
                } else {
                    // Without a live activity the ad is skipped and the owner gets result code 2
                    // directly. The retry branch falls back the same way.
                    val onResult = owner.onResult
                    if (onResult != null) {
                        onResult.invoke(
                            2,
                            kind == 1
                        )
                    }
                }
            }

            3 -> {
                QuizFragment.showWithAd(owner, "KBL_Skip_REW")
                val bundle = Bundle()
                bundle.putInt("level", owner.rightCount)
                bundle.putInt("level_win", owner.currentQuestion)
                bundle.putInt("coins", QuizManager.coins)
                AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_wrong_skip_click")
            }

            else -> {
                // Every kind other than 0 to 3, including negative ones, lands here and acts as
                // retry.
                val bundle = Bundle()
                bundle.putInt("level", owner.rightCount)
                bundle.putInt("level_win", owner.currentQuestion)
                bundle.putInt("coins", QuizManager.coins)
                val quizItem = owner.quizData
                // Only the retry event adds quiz_id, which is -1 when the owner holds no quiz
                // item.
                bundle.putInt("quiz_id", if (quizItem != null) quizItem.id else -1)
                AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_wrong_retry_click")
                val activity = owner.activity
                if (activity != null && activity.isAlive) {
                    AdDisplay.showInterstitialAd(
                        activity,
                        "KBL_Level_Inter",
                        InterstitialCallback(activity, owner, 0),
                        owner.lifecycle
                    )
                } else {
                    val onResult = owner.onResult
                    if (onResult != null) {
                        onResult.invoke(
                            2,
                            kind == 1
                        )
                    }
                }
            }
        }
    }
}
