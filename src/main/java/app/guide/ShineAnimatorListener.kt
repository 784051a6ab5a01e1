/*
 * Slides a shine view across a button as a float animator runs from 0 to 1, fading it at both
 * ends, and ignores frames once the activity is gone.
 */
package app.guide

import android.animation.ValueAnimator
import android.view.View
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

class ShineAnimatorListener(
    private val activity: PrivacyGuideActivity,
    private val shineView: View,
    private val startOffset: Int,
    private val travelWidth: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        if(ActivityUtils.isAlive(activity)) {
            val fraction = animator.animatedValue as Float
            shineView.translationX = travelWidth * fraction + startOffset
            // Fade in near start, fade out near end
            shineView.alpha = if (fraction < 0.15f) fraction * 1.0f / 0.15f
            else if (fraction > 0.85f) 1f - (fraction - 0.85f) / 0.14999998f
            else 1f
        }

    }
}
