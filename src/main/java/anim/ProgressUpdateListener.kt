package anim

import android.animation.ValueAnimator
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity

/** Hands each animated progress width (an Int) to onUpdate while the screen is alive. */
class ProgressUpdateListener(
    private val kind: Int,
    private val activity: OSDispatchActivity,
    private val onUpdate: (Int) -> Unit,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (ActivityUtils.isAlive(activity)) onUpdate(animation.animatedValue as Int)
    }
}
