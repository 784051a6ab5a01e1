/*
 * Shows a splash progress bar while an interstitial ad is preloaded, then runs a follow-up
 * GuideActivityAction once the animation ends. If the ad is already available, the bar fills over
 * a configured minimum time and ends with action 2. Otherwise it fills over a longer maximum time,
 * AdReadyStepCallback receives every animation step, and the bar ends with action 3. The single
 * animator is paused and resumed with the lifecycle and cancelled on destroy. An intent extra can
 * finish the screen before any layout is inflated.
 */
package com.garbetro.lannbible.module.guide.view

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import ad.display.AdDisplay
import anim.ProgressUpdateListener
import app.base.AnalyticsTracker
import app.binding.ActivityOsDispatchBinding
import compat.SplashAnimatorListener
import app.config.AppContainer
import app.guide.AdReadyStepCallback
import app.guide.GuideActivityAction
import app.guide.GuideStepCallback
import app.guide.LayoutReadyListener
import app.guide.SplashBackCallback
import app.keepalive.TagSupplier
import kotlin.jvm.internal.Ref
import app.guide.GuideLifecycleHook
import app.network.ignoreTag
import app.util.cancelSafely as stopAnimator
import android.view.ViewGroup.MarginLayoutParams as MarginParams

class OSDispatchActivity : AppCompatActivity() {
    /**
     * Stays uninitialized when onCreate finishes early, so only code reached after inflation may
     * read it.
     */
    lateinit var viewBinding: ActivityOsDispatchBinding
    val splashNotifyKey = "KBL_notify_splash"
    val splashNotifyClickedKey = "KBL_notify_splash_when_notification_clicked"
    var animator: ValueAnimator? = null
    /**
     * Deferred work that onResume runs once and then clears.
     */
    var pendingAction: Runnable? = null
    companion object {
        const val NO_VALUE = 0
        /**
         * Records whether the ad was ready, as a boolean parameter on the minimum-time analytics
         * event.
         */
        fun logAdReady(isAdReady: Boolean) {
            AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                putBoolean("ad_ready", isAdReady) }, "os_dispatch_progress_run_min_time")
        }
    }
    val backPressCallback = SplashBackCallback(this, NO_VALUE)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null intent or a missing extra counts as false.
        val shouldHideAd = intent?.getBooleanExtra("extra_no_splash_ad", false) == true
        if (shouldHideAd) {
            // Returning here skips inflation, ad preload and the animation, so animator stays null
            // and onDestroy does nothing extra.
            finishSafely()
            return
        }

        AnalyticsTracker.trackAnalyticsEvent(null, "os_dispatch_splash_show")
        viewBinding = ActivityOsDispatchBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Lets the layout draw behind a transparent status bar.
        window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            statusBarColor = Color.TRANSPARENT
        }

        // Preloads under the clicked-notification key, while the availability check and the show
        // call both use splashNotifyKey.
        AdDisplay.preloadInterstitialAd(this, splashNotifyClickedKey)

        // Width is 0 until the first layout pass, so the animation start waits for a global layout
        // callback.
        val currentWidth = viewBinding.vProgressTrack.width
        if (currentWidth > 0) {
            startProgressAnimation(currentWidth)
        } else {
            viewBinding.vProgressTrack.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this, 0))
        }
        onBackPressedDispatcher.addCallback(backPressCallback)
    }
    fun startProgressAnimation(targetWidth: Int) {
        // Held in a BooleanRef so AdReadyStepCallback can share and update the flag.
        val isAdReady = Ref.BooleanRef()
        isAdReady.element = AdDisplay.isAdAvailable(this, splashNotifyKey)
        val configValue = AppContainer.getInstance().handler.getValue("os_dispatch_progress_min_time")
        // A config with source 0, or one whose asLong throws, falls back to 500 ms.
        val minRunTime: Long =
            if (configValue.source != 0) {
                try {
                    configValue.asLong()
                } catch (e: Exception) {
                    500
                }
            } else 500
        // Negative configured values clamp to 0; for example, -200 becomes an instant animation.
        val animationDuration = minRunTime.coerceAtLeast(0)
        // Same fallback rule as the minimum, with a default of 6000 ms.
        val maxRunTime: Long = AppContainer.getInstance().handler.getValue("os_dispatch_progress_time").let { config ->
            if (config.source != 0) {
                try {
                    config.asLong()
                } catch (e: Exception) {
                    6000
                }
            } else {
                6000

            }
        }.coerceAtLeast(0)
        // The ad is not ready, so the bar runs for the full maximum time, and each step goes to a
        // callback that gets the start time, the minimum duration and a fresh flag.
        if (!isAdReady.element) {
            val startTime = SystemClock.uptimeMillis()
            val progressFlag = Ref.BooleanRef()
            animateProgress(
                targetWidth, maxRunTime,
                AdReadyStepCallback(this, isAdReady, startTime, animationDuration, progressFlag, targetWidth),
                GuideActivityAction(this, 3)
            )
        } else {
            animateProgress(targetWidth, animationDuration, GuideStepCallback(this, 0), GuideActivityAction(this, 2))
        }
    }
    fun registerNotificationListener() {
        AdDisplay.showInterstitialAd(this, splashNotifyKey, GuideLifecycleHook(this, 0), lifecycle)
    }
    fun finishSafely() {
        if (!isFinishing && !isDestroyed) finish()
    }
    /**
     * Cancels any running animator first, then animates from the current vProgress width to
     * targetWidth. For example, 0 to 800 over 500 ms moves linearly, about 1.6 px per ms. Each
     * value goes to onUpdate, and onEnd runs when the animation finishes.
     */
    fun animateProgress(
        targetWidth: Int, duration: Long, onUpdate: (Int) -> Unit, onEnd: () -> Any
    ) {
        animator?.let { stopAnimator(it) }
        val newAnimator = ValueAnimator.ofInt(viewBinding.vProgress.width, targetWidth).apply {
            this.duration = duration
            // A repeat count of 0 plays the animation once.
            repeatCount = NO_VALUE
            interpolator = LinearInterpolator()
            addUpdateListener(ProgressUpdateListener(1, this@OSDispatchActivity, onUpdate))
            addListener(SplashAnimatorListener(3, this@OSDispatchActivity, onEnd))
        }
        animator = newAnimator
        newAnimator.start()
    }
    /**
     * Does nothing if the layout params are not MarginLayoutParams. Reassigning the params makes
     * the view lay out again at the new width.
     */
    fun setProgressWidth(width: Int) {
        val params = viewBinding.vProgress.layoutParams as? MarginParams
        if (params != null) {
            params.width = width
            viewBinding.vProgress.layoutParams = params
        }
    }
    override fun onResume() {
        super.onResume()
        ignoreTag(GuideActivityAction(this, 1), TagSupplier(9))
        // Has no effect when the animator is null or not paused.
        animator?.resume()
        pendingAction?.run()
        // Cleared after running so the same action is not repeated on a later resume.
        pendingAction = null
    }
    override fun onPause() {
        super.onPause()
        ignoreTag(GuideActivityAction(this, 0), TagSupplier(9))
        animator?.pause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the animator and drops it, so no update or end callback reaches the destroyed
        // activity.
        animator?.let { stopAnimator(it) }
        animator = null
    }
}
