/*
 * When a fade animation ends, settles the animated view into its final state and then runs the
 * onEnd callback. The callback runs only if the activity is still alive. Mode 0 restores the view
 * to full opacity and normal size, while any other mode makes it transparent and removes it from
 * layout with GONE.
 */
package app.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

class FadeOutEndListener(
    private val activity: PrivacyGuideActivity,
    private val view: ConstraintLayout,
    private val onEnd: () -> Any,
    private val mode: Int,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (!ActivityUtils.isAlive(activity)) return
        if (mode == 0) {
            view.alpha = 1f
            view.scaleX = 1f
            view.scaleY = 1f
        } else {
            view.alpha = 0f
            view.visibility = View.GONE
        }
        // The activity's reference is cleared before onEnd runs, so the callback sees no fade in
        // progress.
        activity.fadeAnimator = null
        onEnd()
    }
}
