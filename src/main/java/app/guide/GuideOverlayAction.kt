/*
 * Runs steps of PrivacyGuideActivity's overlay flow, picked by kind. Kinds 0, 1, 4 and 5 only
 * refresh the guide UI, and 4 and 5 serve as end callbacks for fades started here. Kind 2 wires
 * the second overlay's buttons and starts its shine, kind 3 handles the return from the overlay
 * permission request, and the remaining kinds build log strings.
 */
package app.guide

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.binding.ActivityPrivacySplashBinding
import app.permission.PermissionUtils
import app.network.bindClickListener
import app.util.ActivityUtils
import com.garbetro.lannbible.base.NewUserTracker
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import kotlinx.coroutines.launch

class GuideOverlayAction(private val activity: PrivacyGuideActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            activity.updateGuideUi()
            Unit
        }

        1 -> {
            activity.updateGuideUi()
            Unit
        }

        2 -> {
            val binding = activity.getViewBinding() as ActivityPrivacySplashBinding
            bindClickListener(binding.tvOverlay2Skip, PrivacyGuideActions(activity, 0))
            bindClickListener(binding.tvOverlay2Btn, PrivacyGuideActions(activity, 1))
            bindClickListener(binding.clOverlay2, PrivacyGuideActions(activity, 2))
            activity.startShineAnimation(binding.tvOverlay2Btn, binding.vwOverlay2BtnShine)
            Unit
        }

        3 -> {
            // The event and report fire only when the permission is held; the coroutine runs in
            // lifecycleScope, so it is cancelled if the activity is destroyed.
            if (PermissionUtils.canDrawOverlays()) {
                val bundle = Bundle()
                bundle.putString("from", "splash")
                AnalyticsTracker.trackAnalyticsEvent(bundle, "overlay_perm_got")
                activity.lifecycleScope.launch { NewUserTracker.reportOverlayPermission() }
            }
            if (ActivityUtils.isAlive(activity)) {
                val step = activity.guideStep
                // At step 2 the first overlay fades out and kind 4 refreshes the UI afterwards;
                // step 3 does the same for the second overlay through kind 5; any other step
                // refreshes at once.
                if (2 == step) {
                    activity.fadeOutGuide((activity.getViewBinding() as ActivityPrivacySplashBinding).clOverlay, GuideOverlayAction(activity, 4))
                } else if (3 == step) {
                    activity.fadeOutGuide((activity.getViewBinding() as ActivityPrivacySplashBinding).clOverlay2, GuideOverlayAction(activity, 5))
                } else {
                    activity.updateGuideUi()
                }
            }
            Unit
        }

        4 -> {
            activity.updateGuideUi()
            Unit
        }

        5 -> {
            activity.updateGuideUi()
            Unit
        }

        6 -> "onPause, viewAni=${activity.fadeAnimator.toString().replace("\n", "")}"

        7 -> "onResume, viewAni=${activity.fadeAnimator.toString().replace("\n", "")}"

        else -> "backPressedCallback, step = ${activity.guideStep}"
    }
}
