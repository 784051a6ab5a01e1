/*
 * Shows the full-screen result dialog after a quiz answer and reacts to it. onViewCreated picks
 * one of two branches by correct. A wrong answer shows the retry or star message, a partial stage
 * bar and skip actions. A right answer awards the coins due at positions 2, 4 and 6 of each stage
 * of six, then runs progressAnimator, whose listener starts fadeAnimator at checkpoints. Both
 * branches preload a rewarded and an interstitial ad and bind buttons to QuizButtonClickListener.
 * show() sets the fields before adding the dialog, because onViewCreated reads them. showWithAd
 * plays a rewarded video or falls back to onResult.
 */
package app.quiz

import com.garbetro.lannbible.R
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.FragmentManager
import ad.display.AdDisplay
import app.base.AnalyticsTracker
import app.base.BaseDialogFragment
import app.binding.QuizLevelChangeBinding
import app.media.MediaHelpers
import app.network.bindClickListener
import app.reading.ReadingCallback
import app.util.ActivityUtils
import com.garbetro.lannbible.quiz.QuizGameActivity

class QuizFragment : BaseDialogFragment<QuizLevelChangeBinding>(R.style.FullScreenDialog) {
    public var correct: Boolean = false
    @JvmField
    public var onResult: ((type: Int, rewardEarned: Boolean) -> Unit)? = null
    public var currentQuestion: Int = 0
    public var quizData: QuizItem? = null
    /**
     * rightCount and wrongCount both receive answeredCount in show(); a wrongCount of -1 switches
     * the wrong screen to the star message.
     */
    public var rightCount: Int = 1
    public var wrongCount: Int = 1
    /**
     * Overwritten with QuizManager.coins by show() and again when the gold count animation ends.
     */
    public var goldCount: Int = 300
    /**
     * Runs 0 to 10 by default. onViewCreated retargets it to one ten-unit slice of the 60-unit bar
     * before starting it, and its type-0 end listener decides whether fadeAnimator follows.
     */
    public val progressAnimator = ValueAnimator.ofInt(0, 10).apply {
        duration = 500L
        interpolator = LinearInterpolator()
        addUpdateListener(ProgressAnimationListener(this@QuizFragment, 0))
        addListener(QuizAnimatorListener(this@QuizFragment, 0))
    }
    /**
     * Started from the progress listener at a checkpoint; its type-1 listener swaps in the check
     * icon and counts the gold text up.
     */
    public val fadeAnimator = ValueAnimator.ofFloat(0.1f, 1.0f).apply {
        duration = 300L
        interpolator = LinearInterpolator()
        addUpdateListener(ProgressAnimationListener(this@QuizFragment, 1))
        addListener(QuizAnimatorListener(this@QuizFragment, 1))
    }

    override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, QuizLevelChangeBinding> {
        return QuizLevelChangeBindingFactory
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val levelBinding = binding
        if (levelBinding != null) {
            levelBinding.tvGoldCount.setText(goldCount.toString())

            // Labels the three checkpoints of the current stage of six. currentQuestion 8 gives (7
            // / 6) * 6 = 6 and labels 8, 10, 12. With 0, Kotlin's truncating division gives -1 / 6
            // = 0, so the labels are 2, 4, 6.
            val startLevelMin = ((currentQuestion - 1) / 6) * 6
            levelBinding.tvLevel1.setText(getString(R.string.quiz_level_format, startLevelMin + 2))
            levelBinding.tvLevel2.setText(getString(R.string.quiz_level_format, startLevelMin + 4))
            levelBinding.tvLevel3.setText(getString(R.string.quiz_level_format, startLevelMin + 6))

            // Quit is bound in both branches; the wrong branch shows it and the right branch makes
            // it invisible while keeping its space.
            levelBinding.tvQuit.bindClickListener(QuizButtonClickListener(this, 0))
        }
        val isCurrentCorrect = correct

        if (!isCurrentCorrect) {
            AnalyticsTracker.trackAnalyticsEvent(null, "quiz_wrong_show")
            val currentBinding = binding ?: return
            // -1 replaces the try-count message with the star message in the title and leaves the
            // label as laid out.
            if (wrongCount != -1) {
                currentBinding.tvResultTitle.setText(R.string.quiz_wrong)
                currentBinding.tvResultLabel.setText(boldSubstring(getString(R.string.quiz_try_count_format, wrongCount.toString()), wrongCount.toString()))
            } else {
                currentBinding.tvResultTitle.setText(boldSubstring(getString(R.string.quiz_star_count, "1"), "1"))
            }
            currentBinding.rootLayout.setBackgroundColor(Color.parseColor("#5a796d"))
            currentBinding.ivBadge.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#5a796d"))
            currentBinding.ivStatus.setImageResource(R.drawable.quiz_failed)
            val tvAction = currentBinding.tvAction
            tvAction.setText(R.string.quick_skip)
            currentBinding.tvMessage.setText(R.string.dont_worry_quiz_star)
            currentBinding.ivCoin.setVisibility(View.GONE)
            currentBinding.tvCoinLabel.setVisibility(View.GONE)
            currentBinding.tvQuit.setVisibility(View.VISIBLE)

            val progressBar = currentBinding.progressBar
            progressBar.setMax(6)
            val questionDiff = currentQuestion % 6
            // Shows how far this stage has got, out of six: 9 gives 3, 12 gives a full 6 rather
            // than 0, and 0 stays empty.
            progressBar.setProgress(if (questionDiff != 0 || currentQuestion <= 0) questionDiff else 6)

            // Stops the progress animation so its end listener cannot start the fade chain on this
            // screen.
            progressAnimator.cancel()
            val rewardActivity = activity
            var targetView = currentBinding.root
            if (rewardActivity != null) {
                // Preloading waits until the fragment has an activity; the root view's context is
                // used for the load.
                AdDisplay.preloadRewardAd(targetView.context, "KBL_Skip_REW")
            }
            // llcBtn1 and tvAction get click types 3 and 4 here, and 1 and 2 in the right-answer
            // branch.
            currentBinding.llcBtn1.bindClickListener(QuizButtonClickListener(this, 3))

            val interAdActivity = activity
            targetView = currentBinding.root
            if (interAdActivity != null) {
                AdDisplay.preloadInterstitialAd(targetView.context, "KBL_Level_Inter")
            }
            tvAction.bindClickListener(QuizButtonClickListener(this, 4))
        } else {
            if (QuizManager.isRunning) {
                // The click sound plays only while QuizManager.isRunning is set.
                MediaHelpers.playRawResource(R.raw.button_click, true, true)
            }
            AnalyticsTracker.trackAnalyticsEvent(null, "quiz_right_show")
            val currentBinding = binding ?: return
            // Fills in the right-answer title and count first; the progress listener may call this
            // again at a checkpoint.
            updateScoreText(boolean = true)
            currentBinding.rootLayout.setBackgroundColor(Color.parseColor("#33a276"))
            currentBinding.ivBadge.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#33a276"))
            currentBinding.ivStatus.setImageResource(R.drawable.quiz_win)

            // The total counts this answer as well: rightCount 4 shows the total label followed by
            // 5.
            val endText = getString(R.string.total) + (rightCount + 1)
            val targetText = getString(R.string.dont_forget_to_take_coin_after_quiz)
            val endTextLength = endText.length
            val spannableString = SpannableStringBuilder(endText)
            spannableString.append(" ("+ targetText + ")")
            val colorSpan = ForegroundColorSpan(Color.parseColor("#CCFFFFFF"))
            val i = endTextLength
            // Both spans cover only the appended parenthetical, starting at endText's length; 33
            // is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not styled.
            spannableString.setSpan(RelativeSizeSpan(0.8f), i, spannableString.length, 33)
            spannableString.setSpan(colorSpan, i, spannableString.length, 33)
            currentBinding.tvAction.setText(spannableString)
            // tvMessage gets the plain total without the reminder.
            currentBinding.tvMessage.setText(endText)
            currentBinding.ivCoin.setVisibility(View.VISIBLE)
            currentBinding.tvCoinLabel.setVisibility(View.VISIBLE)
            currentBinding.tvQuit.setVisibility(View.INVISIBLE)

            val progressBar2 = currentBinding.progressBar
            // The 60-unit bar gives each of the six positions ten units, so the animator below can
            // move it from one position to the next.
            progressBar2.setMax(60)
            progressBar2.setProgress(0)
            // Position of the question within its stage of six (1..6 once started)
            var questionDiff = currentQuestion % 6
            if (questionDiff == 0 && currentQuestion > 0) {
                questionDiff = 6
            }
            var coinReward = 0
            // Only positions 2, 4 and 6 pay, each from its own QuizManager amount; any other
            // position adds 0.
            if (questionDiff != 2) {
                if (questionDiff != 4) {
                    if (questionDiff == 6) {
                        coinReward = QuizManager.consecutiveReward6
                    }
                } else {
                    coinReward = QuizManager.consecutiveReward4
                }
            } else {
                coinReward = QuizManager.consecutiveReward2
            }
            QuizManager.addCoins(coinReward)
            // Refreshes the game screen's coin display only if its activity reference is set and
            // still held.
            QuizGameActivity.activityRef?.get()?.refreshCoinDisplay()

            // Animates the bar across this position: position 4 runs from 30 to 40 of 60.
            progressAnimator.setIntValues((questionDiff - 1) * 10, questionDiff * 10)
            progressAnimator.start()
            val rewardActivity2 = activity
            var targetViewCorrect = currentBinding.root
            if (rewardActivity2 != null) {
                AdDisplay.preloadRewardAd(targetViewCorrect.context, "KBL_Level_REW")
            }
            currentBinding.llcBtn1.bindClickListener(QuizButtonClickListener(this, 1))

            val interAdActivity2 = activity
            targetViewCorrect = currentBinding.root
            if (interAdActivity2 != null) {
                AdDisplay.preloadInterstitialAd(targetViewCorrect.context, "KBL_Level_Inter")
            }
            currentBinding.tvAction.bindClickListener(QuizButtonClickListener(this, 2))
        }
    }

    /**
     * true shows the right-answer title with rightCount bolded; false shows the failed title with
     * wrongCount bolded. Nothing happens once the binding is gone.
     */
    fun updateScoreText(boolean: Boolean) {
        val currentBinding = binding ?: return
        if (boolean) {
            currentBinding.tvResultTitle.setText(R.string.improve_quiz_right)
            val rightCountText = rightCount.toString()
            currentBinding.tvResultLabel.setText(boldSubstring(getString(R.string.right_count, rightCountText), rightCountText))
        } else {
            currentBinding.tvResultTitle.setText(R.string.improve_quiz_failed)
            val wrongCountText = wrongCount.toString()
            currentBinding.tvResultLabel.setText(boldSubstring(getString(R.string.quiz_wrong_count, wrongCountText), wrongCountText))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both animators so their listeners no longer run after destruction. It then cancels
        // any ValueAnimator held in the gold-count view's tag and clears that tag.
        progressAnimator.cancel()
        fadeAnimator.cancel()
        (binding?.tvGoldCount?.tag as? ValueAnimator)?.cancel()
        binding?.tvGoldCount?.tag = null
    }

    companion object {
        /**
         * Shows the result of an answer: answeredCount fills the right and wrong counts (-1 asks
         * for the star message), levelCount places the level in its stage of six. ReadingCallback's
         * quiz-result kind dismisses the dialog with its choice (not after an unrewarded video) and
         * hands the choice on.
         */
        public fun show(
            fm: FragmentManager, correct: Boolean, answeredCount: Int, levelCount: Int, quiz: QuizItem?,
            onResult: (Int, Boolean) -> Unit
        ) {
            val fragment = QuizFragment()
            fragment.correct = correct
            // Both counters take the same value; correct decides which one the screen shows.
            fragment.rightCount = answeredCount
            fragment.wrongCount = answeredCount
            fragment.currentQuestion = levelCount
            fragment.quizData = quiz
            // Starts the gold display at the current coin total, replacing the default of 300.
            fragment.goldCount = QuizManager.coins
            fragment.onResult = ReadingCallback(7, fragment, onResult)
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, though such an add can be lost on restore.
            fm.beginTransaction().add(fragment, QuizFragment::class.java.name).commitAllowingStateLoss()
        }

        /**
         * Plays a rewarded video for placement when the activity is alive, leaving the outcome to
         * RewardedCallback; otherwise it reports (1, false) through onResult at once so the caller
         * still gets an answer.
         */
        public fun showWithAd(quizFragment: QuizFragment, placement: String) {
            val quizActivity = quizFragment.activity
            var shouldCallOnResult = true
            if (quizActivity != null && ActivityUtils.isActivityAlive(quizActivity)) {
                AdDisplay.showRewardVideoAd(quizActivity, placement,
                    RewardedCallback(false, quizFragment, quizActivity, placement),
                    quizFragment.lifecycle)
                shouldCallOnResult = false
            }
            if (shouldCallOnResult) {
                val onResultCallback = quizFragment.onResult
                if (onResultCallback != null) {
                    onResultCallback.invoke(1, false)
                }
            }
        }

        /**
         * Bolds the first occurrence of boldText (StyleSpan 1 is bold): "Right: 5" with "5" bolds
         * 7 to 8. If boldText is absent, indexOf gives -1; if it is empty, the range is empty.
         * Either way no span is set.
         */
        public fun boldSubstring(fullText: String, boldText: String): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append(fullText)
            val boldSpan = StyleSpan(1)
            val boldStart = fullText.indexOf(boldText)
            val length = boldText.length + boldStart

            if (0 <= boldStart && boldStart < length) {
                spannableStringBuilder.setSpan(boldSpan, boldStart, length, 33)
            }
            return spannableStringBuilder
        }
    }
}
