/*
 * Maps ad show callbacks onto the screen that asked for the ad, with kind choosing both the
 * target's expected type and the reaction. The dispatch screen (0) and privacy guide (1) move on
 * whether the ad closed or failed, and on failure wait for the resumed state. The result screens
 * (2, 4) show clResultNativeAdView when the ad appears and hide it on failure. The prayer screen
 * (3) opens on close or failure, and the reader (5) preloads the next-chapter interstitial after a
 * close. A kind with no branch in a callback does nothing there.
 */
package app.guide

import android.view.View
import androidx.lifecycle.Lifecycle
import callback.BaseTask
import ad.display.AdDisplay
import app.binding.DevotionResultBinding
import com.garbetro.lannbible.databinding.ActivityPrayResultTaskBinding as PrayResultTaskBinding
import app.chapters.ReaderPageFragment
import app.deferred.DeferredActivityAction
import app.keepalive.TagSupplier
import app.network.ignoreTag as onTag
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import com.garbetro.lannbible.module.pray.DevotionResultActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity

/**
 * target is cast inside each branch, so a wrong type only shows up when that callback fires.
 */
class GuideLifecycleHook(private val target: Any?, private val kind: Int) : BaseTask() {
    override fun onClosed() {
        when (kind) {
            0 -> {
                // The first tag is 12 before finishing in onClosed and 10 in onFailure. The second
                // tag is 11 for this activity and 16 for the privacy guide.
                onTag(TagSupplier(12), TagSupplier(11))
                (target as OSDispatchActivity).finishSafely()
            }
            1 -> {
                onTag(TagSupplier(12), TagSupplier(16))
                (target as PrivacyGuideActivity).navigateToMain()
            }
            // Kind 3 opens the prayer screen from both onClosed and onFailure.
            3 -> PrayActivity.openInPrayer(target as PrayActivity)
            5 -> {
                val chapters = target as ReaderPageFragment
                // Preloading waits for a live fragment because requireContext throws once the
                // fragment is detached.
                if (ActivityUtils.isFragmentAlive(chapters)) {
                    AdDisplay.preloadInterstitialAd(chapters.requireContext(), "KBL_nextchapter_Inter")
                }
            }
        }
    }

    override fun onShown() {
        when (kind) {
            1 -> {
                val privacyGuide = target as PrivacyGuideActivity
                // Two interstitial and two rewarded ads are preloaded, only for a new user, as
                // soon as the privacy-guide ad is shown.
                if (privacyGuide.isNewUser) {
                    AdDisplay.preloadInterstitialAd(privacyGuide, "max_interstitial_ad_for_new_user")
                    AdDisplay.preloadInterstitialAd(privacyGuide, "admob_interstitial_ad_for_new_user")
                    AdDisplay.preloadRewardAd(privacyGuide, "max_rewarded_ad_for_new_user")
                    AdDisplay.preloadRewardAd(privacyGuide, "admob_rewarded_ad_for_new_user")
                }
            }

            // Kinds 2 and 4 differ only in activity and binding type; both reveal the same-named
            // view.
            2 -> {
                val result = target as DevotionResultActivity
                (result.getViewBinding() as DevotionResultBinding).clResultNativeAdView.setVisibility(View.VISIBLE)
            }

            4 -> {
                val result = target as PrayResultTaskActivity
                (result.getViewBinding() as PrayResultTaskBinding).clResultNativeAdView.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onFailure() {
        when (kind) {
            0 -> {
                onTag(TagSupplier(10), TagSupplier(11))
                val activity = target as OSDispatchActivity
                // Continue right away only while resumed, otherwise defer until resume
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    activity.finishSafely()
                } else {
                    activity.pendingAction = DeferredActivityAction(activity, 7)
                }
            }
            // Same pattern as kind 0, but the privacy guide navigates to the main screen and
            // stores deferred kind 8.
            1 -> {
                onTag(TagSupplier(10), TagSupplier(16))
                val activity = target as PrivacyGuideActivity
                if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    activity.navigateToMain()
                } else {
                    activity.pendingAction = DeferredActivityAction(activity, 8)
                }
            }
            2 -> {
                val result = target as DevotionResultActivity
                (result.getViewBinding() as DevotionResultBinding).clResultNativeAdView.setVisibility(View.GONE)
            }
            3 -> {
                PrayActivity.openInPrayer(target as PrayActivity)
            }
            4 -> {
                val result = target as PrayResultTaskActivity
                (result.getViewBinding() as PrayResultTaskBinding).clResultNativeAdView.setVisibility(View.GONE)
            }
        }
    }
}
