package compat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity

/** Runs onEnd when the progress animation ends, while the screen is alive. */
class SplashAnimatorListener(
    private val kind: Int,
    private val activity: OSDispatchActivity,
    private val onEnd: () -> Any,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (ActivityUtils.isAlive(activity)) onEnd()
    }
}
