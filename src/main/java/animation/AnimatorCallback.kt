/*
 * Routes the start and end events of Android animators to one of six actions chosen by kind: run a
 * lambda, hide a book cover's views, toggle busy flags, show an interstitial ad, or close the
 * notification guide.
 */
package animation

import android.animation.Animator
import android.view.View
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideActivity
import app.binding.BookCoverBinding
import ad.display.AdDisplay
import app.guide.GuideLifecycleHook
import app.guide2.GuideNotificationHelper
import reader.ChapterPanel

/**
 * target is cast to the type its kind requires only when an event fires, so a mismatched pair
 * fails with ClassCastException at that moment.
 */
class AnimatorCallback(val target: Any?, val kind: Int) : Animator.AnimatorListener {
    
    override fun onAnimationEnd(animation: Animator) {
        when (kind) {
            0 -> (target as () -> Any?).invoke()
            1 -> {
                val binding = target as BookCoverBinding
                binding.imageView.visibility = View.GONE
                binding.overlay.visibility = View.GONE
            }
            2 -> (target as MainActivity).isAnimating = false
            3 -> {
                val activity = target as PrayActivity
                // The back block is lifted right after the ad display is requested.
                AdDisplay.showInterstitialAd(activity, activity.adKey, GuideLifecycleHook(activity, 3), activity.lifecycle)
                activity.isBackBlocked = false
            }
            4 -> (target as ChapterPanel).isLoading = false
            else -> {
                // Every kind other than 0 to 4 ends here, and the guide closes only once
                // notifications can be posted.
                val activity = target as NotificationGuideActivity
                if (GuideNotificationHelper.canPostNotifications(activity)) {
                    activity.finish()
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (kind) {
            // Kinds 2 and 4 set their flag here and clear it in onAnimationEnd, so the flag marks
            // the animation as running.
            2 -> (target as MainActivity).isAnimating = true
            4 -> (target as ChapterPanel).isLoading = true
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // empty
    }

    override fun onAnimationRepeat(animation: Animator) {
        // empty
    }
}
