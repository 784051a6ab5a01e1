/*
 * Drives the width of the progress bar's foreground from an integer animation and polls
 * interstitial readiness on every frame. Each frame stores the latest readiness in the shared
 * adReady reference, so its creator can read it. Once an ad is available and the timeout has
 * passed since startTime, it cancels the activity's fadeAnimator.
 */
package app.guide

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import ad.display.AdDisplay
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import kotlin.jvm.internal.Ref

class AdResizeListener(
    private val activity: PrivacyGuideActivity,
    private val adReady: Ref.BooleanRef,
    private val startTime: Long,
    private val timeoutMs: Long,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (!ActivityUtils.isAlive(activity)) return
        // The animator must produce Int values, or this cast throws ClassCastException.
        val newWidth = animation.animatedValue as Int
        // If the params are not ConstraintLayout params, the width is left unchanged.
        val params = activity.viewBinding.vwProgressFg.layoutParams as? ConstraintLayout.LayoutParams
        params?.let {
            it.width = newWidth
            activity.viewBinding.vwProgressFg.layoutParams = it
        }
        adReady.element = AdDisplay.isAdAvailable(activity, activity.interstitialKey)
        // With startTime 1000, timeoutMs 3000 and an ad available at time 4500, the elapsed 3500
        // exceeds 3000, so the fade is cancelled.
        if (adReady.element && System.currentTimeMillis() - startTime > timeoutMs) {
            activity.fadeAnimator?.cancel()
        }
    }
}
