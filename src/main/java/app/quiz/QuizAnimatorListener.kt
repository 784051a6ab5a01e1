/*
 * Listens to QuizFragment's two animators and chains them. Type 0 is attached to the progress
 * animator: at a stage checkpoint it refreshes the score text and starts the fade animator. Type 1
 * is attached to that fade animator: at its start it swaps the status icon for the check, and at
 * its end it counts the gold display up to QuizManager.coins. Both types read the fragment's
 * binding, which may be null once the view is gone.
 */
package app.quiz

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import app.executor.animateCountText
import app.util.ActivityUtils

class QuizAnimatorListener(val quizFragment: QuizFragment, val listenerType: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (listenerType) {
            0 -> {
                // Continues only at checkpoints. currentQuestion 8 gives 8 % 6 = 2 and passes; 7
                // gives 1 and returns; 12 gives 0 with a positive count and passes; 0 gives 0
                // without a positive count and returns.
                if (!arrayOf<Int>(2, 4).contains(quizFragment.currentQuestion % 6) && (quizFragment.currentQuestion <= 0 || quizFragment.currentQuestion % 6 != 0)) {
                    return
                }
                quizFragment.updateScoreText(true)
                quizFragment.fadeAnimator.start()
            }
            else -> {
                super.onAnimationEnd(animation)
                if (ActivityUtils.isAttached(quizFragment)) {
                    val fragmentQuizCorrectBinding = quizFragment.binding
                    if (fragmentQuizCorrectBinding != null) {
                        // Copies the latest coin total before animating, so goldCount matches the
                        // text once counting ends.
                        quizFragment.goldCount = QuizManager.coins
                        val tvGoldCount: AppCompatTextView = fragmentQuizCorrectBinding.tvGoldCount
                        tvGoldCount.animateCountText(quizFragment.goldCount)
                    }
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (listenerType) {
            1 -> {
                val fragmentQuizCorrectBinding = quizFragment.binding
                val ivCheck: ImageView? = fragmentQuizCorrectBinding?.ivCheck
                if (ivCheck != null) {
                    // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the check takes the status
                    // icon's place without shifting the layout.
                    ivCheck.setVisibility(0)
                }
                val fragmentQuizCorrectBinding2 = quizFragment.binding
                val ivStatus: ImageView? = fragmentQuizCorrectBinding2?.ivStatus
                if (ivStatus != null) {
                    ivStatus.setVisibility(4)
                }
            }
            else -> {
                super.onAnimationStart(animation)
            }
        }
    }
}
