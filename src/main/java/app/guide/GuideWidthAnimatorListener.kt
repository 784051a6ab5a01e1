package app.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

/** End of the splash progress (run out, or cut short by AdResizeListener): the bar is full and the interstitial follows. */
class GuideWidthAnimatorListener(
    private val activity: PrivacyGuideActivity,
    private val width: Int,
    private val duration: Long,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (!ActivityUtils.isAlive(activity)) return
        val fg = activity.viewBinding.vwProgressFg
        val params = fg.layoutParams
        params.width = width
        fg.layoutParams = params
        activity.showInterstitial()
    }
}
