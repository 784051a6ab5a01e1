/*
 * Applies each frame of a ValueAnimator to the owner fragment's level-change binding. Kind 0 moves
 * the progress bar with Int values. Any other kind scales the check image on both axes with Float
 * values.
 */
package app.quiz

import android.animation.ValueAnimator
import app.binding.QuizLevelChangeBinding

/**
 * kind must match the animator's value type, or the cast on each frame throws ClassCastException.
 */
class ProgressAnimationListener(
    private val owner: QuizFragment,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                val intValue = animator.animatedValue as Int
                // The binding is read on every frame and null is skipped, so frames that run after
                // the view is gone change nothing.
                val binding = owner.binding as QuizLevelChangeBinding?
                if (binding != null) {
                    val progressBar = binding.progressBar
                    if (progressBar != null) {
                        progressBar.progress = intValue
                    }
                }
            }

            else -> {
                val floatValue = animator.animatedValue as Float
                val binding = owner.binding as QuizLevelChangeBinding?
                if (binding != null) {
                    val target = binding.ivCheck
                    if (target != null) {
                        target.scaleX = floatValue
                    }
                }
                // X and Y get the same value, so the check image grows evenly, for example from 0f
                // to 1f.
                val currentBinding = owner.binding as QuizLevelChangeBinding?
                if (currentBinding != null) {
                    val target = currentBinding.ivCheck
                    if (target != null) {
                        target.scaleY = floatValue
                    }
                }
            }
        }
    }
}
