/*
 * Updates a view's opacity and scale from a float animation value on each frame, so the view fades
 * in while shrinking to its normal size.
 */
package app.guide

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

class ViewFadeListener(
    private val activity: PrivacyGuideActivity,
    private val view: ConstraintLayout,
    // Both modes run the same fade and scale-in.
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!ActivityUtils.isAlive(activity)) return
        val value = animation.animatedValue as Float
        view.alpha = value
        // Value 0 gives scale 3, 0.5 gives 2, and 1 gives 1, so the view ends at normal size when
        // fully opaque.
        val scale = 3f - value * 2f
        view.scaleX = scale
        view.scaleY = scale
    }
}
