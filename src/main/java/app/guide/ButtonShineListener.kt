/*
 * Applies a float animation value to the scale of a button and its shine view together, so both
 * pulse in step. It stops updating once the activity is no longer alive.
 */
package app.guide

import android.animation.ValueAnimator
import android.view.View
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

class ButtonShineListener(
    private val activity: PrivacyGuideActivity,
    private val button: View,
    private val shineView: View,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!ActivityUtils.isAlive(activity)) return
        // The animator must produce Float values, or this cast throws ClassCastException.
        val value = animation.animatedValue as Float
        button.scaleX = value
        button.scaleY = value
        shineView.scaleX = value
        shineView.scaleY = value
    }
}
