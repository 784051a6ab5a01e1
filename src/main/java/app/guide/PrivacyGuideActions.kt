/*
 * Routes callbacks from the privacy guide screen to the activity, with the callback type chosen by
 * mode. In mode 3 it handles the privacy answer. When the user agreed, it shows the overlay guide
 * or the progress view. When the user did not agree, it builds the agreement text with tappable
 * terms and privacy links, and picks the overlay or privacy panel. It may also request the
 * notification permission before showing that guide. In every case it finishes by preloading the
 * interstitial ad for the activity's current key.
 */
package app.guide

import ad.display.AdDisplay
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import app.base.AnalyticsTracker
import app.config.AppContainer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.premium.PremiumStatus
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Each instance is a one-argument function, so it can serve as a listener whose argument type
 * depends on mode.
 */
class PrivacyGuideActions(
    private val activity: PrivacyGuideActivity,
    private val mode: Int,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (mode) {
            // In mode 3 the argument must be a Boolean, and in any other mode it must be a View,
            // or the cast throws.
            3 -> onPrivacyResult(arg as Boolean)
            // Every other mode is a click on one of the guide views.
            else -> activity.onClick(arg as View)
        }
    }

    private fun onPrivacyResult(agreed: Boolean) {
        if (!ActivityUtils.isAlive(activity)) return
        AnalyticsTracker.trackAnalyticsEvent(bundleOf("agreed" to agreed), "splash_show")
        activity.isNewUser = !agreed
        if (agreed) {
            if (!PremiumStatus.isPremium() && PrivacyGuideActivity.isFloatWindowEnabled()) {
                val configValue = AppContainer.getInstance().remoteConfig.getValue("splash_overlay_guide_interval")
                // A value from the static source means no remote or default value was set, so the
                // interval falls back to 1. A value that cannot be read as a number is caught and
                // also gives 1.
                val intervalDays = if (configValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                    try {
                        configValue.asLong().toInt()
                    } catch (e: Exception) {
                        1
                    }
                } else {
                    1
                }.takeIf { it > 0 } ?: 1
                MainScope().launch {
                    overlayGuideCoroutine(activity, intervalDays)
                }
            } else activity.showProgress()
        } else {
            // The key is set before the preload at the end of this method, so the preload uses it.
            // The agreed branch keeps the existing key.
            activity.interstitialKey = "KBL_Newuser_inter"
            val termsStr = activity.getString(2131952037)
            val privacyStr = activity.getString(2131952035)
            val fullText = activity.getString(2131952260, termsStr, privacyStr)
            val spannable = SpannableString(fullText)
            val linkSpan1 = LinkSpan(activity, termsStr, 1)
            val linkSpan2 = LinkSpan(activity, privacyStr, 0)
            // Both strings are formatted into fullText, so indexOf normally finds them and marks
            // the first occurrence. A result of -1 would make setSpan throw.
            val start1 = fullText.indexOf(termsStr)
            spannable.setSpan(linkSpan1, start1, start1 + termsStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val start2 = fullText.indexOf(privacyStr)
            spannable.setSpan(linkSpan2, start2, start2 + privacyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Both panels are hidden first, so exactly one of them is shown below.
            activity.viewBinding.clProgress.visibility = View.GONE
            activity.viewBinding.clPrivacy.visibility = View.GONE
            activity.viewBinding.tvAgreement.text = spannable
            activity.viewBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
            activity.viewBinding.tvAgreement.highlightColor = Color.TRANSPARENT
            activity.viewBinding.tvAgreement.visibility = View.VISIBLE
            val premium = PremiumStatus.isPremium()
            val overlayGuideAllowed = PrivacyGuideActivity.isFloatWindowEnabled()
            if (!premium && overlayGuideAllowed) activity.viewBinding.clOverlay.visibility = View.VISIBLE
            else activity.viewBinding.clPrivacy.visibility = View.VISIBLE
            var permissionRequested = false
            // POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older versions
            // skip straight to showing the guide.
            if (Build.VERSION.SDK_INT >= 33) {
                if (!ActivityUtils.arePostNotificationsEnabled()) {
                    AnalyticsTracker.trackAnalyticsEvent(null, "splash_noti_perm_request")
                    activity.guideStep = 1
                    // runCatching drops any exception from the request, yet permissionRequested is
                    // still set, so the guide is not shown from here.
                    runCatching {
                        if (!ActivityUtils.arePostNotificationsEnabled()) {
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf("android.permission.POST_NOTIFICATIONS"),
                                9112
                            )
                        }
                    }
                    permissionRequested = true
                }
            }
            // When no permission dialog was opened, the guide view chosen above is shown at once.
            if (!permissionRequested) {
                if (!premium && overlayGuideAllowed) activity.showOverlayGuide()
                else activity.showPrivacyPanel()
            }
        }
        // Runs in both branches, using whichever interstitial key is current at this point.
        AdDisplay.preloadInterstitialAd(activity, activity.interstitialKey)
    }
}
