/*
 * Runs the splash flow, which moves through a sequence of screens before opening MainActivity or
 * an interstitial ad: a notification-permission step, up to two overlay-permission guides, a
 * privacy agreement panel and a timed progress bar. The integer guideStep records the current
 * screen; showOverlayGuide, showPrivacyPanel and showProgress set it to 2, 99 and 999, and
 * updateGuideUi sets 3. The lifecycle callbacks and updateGuideUi read guideStep to decide the
 * next step. Two animator slots are shared by every method: fadeAnimator holds one-shot fades or
 * the progress bar, and animatorSet holds the looping button shine. Both are paused in onPause,
 * resumed in onResume and torn down in onDestroy. Each feature switch is read from Firebase Remote
 * Config and falls back to a hard-coded default when the key has static source or does not parse.
 */
package com.garbetro.lannbible.module.guide.view

import app.adjust.AdjustInitializer
import ad.display.AdDisplay
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.ActivityPrivacySplashBinding
import app.database.BookRepository
import app.database.DatabaseExecutors
import app.database.ReaderHub
import animation.LoadingDialog
import app.network.dipToPx as dpToPx
import app.guide.ActivityPrivacySplashBindingInflater
import app.guide.AdResizeListener
import app.guide.ButtonShineListener
import app.guide.FadeOutEndListener
import app.guide.GuideLifecycleHook
import app.guide.GuideOverlayAction
import app.guide.GuideWidthAnimatorListener
import app.guide.LayoutReadyListener
import app.guide.newUserTrackingCoroutine
import app.guide.PrivacyGuideActions
import app.guide.ShineAnimatorListener
import app.guide.ShineLayoutWaitJob
import app.guide.ShowGuideJob
import app.guide.SplashBackCallback
import app.guide.ViewFadeListener
import app.keepalive.TagSupplier
import app.network.bindClickListener as bindClick
import app.network.bindClickListener
import app.network.ignoreTag
import app.permission.PermissionUtils
import privacy.PrivacyAgreeJob
import privacy.PrivacySplashLoader
import privacy.PrivacySplashViewModel
import app.bible.reading.StickNotificationHelper
import app.util.cancelSafely as cancelAnimator
import app.util.ActivityUtils.isNotificationPermissionGranted
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.random.Random

/**
 * The layout holds the sibling containers clOverlay, clOverlay2, clPrivacy and clProgress. The
 * show methods switch their visibility for each step, and taps reach onClick through the listeners
 * bound there.
 */
@SuppressLint("CustomSplashScreen")
class PrivacyGuideActivity : BaseActivity<ActivityPrivacySplashBinding>() {

    companion object {
        /** 最近一次启动 MainActivity 的 elapsedRealtime */
        @JvmField
        var lastLaunchTime: Long = 0L

        /**
         * 读取"开屏悬浮窗功能"远程开关，未下发或解析失败时默认开启。
         */
        @JvmStatic
        fun isFloatWindowEnabled(): Boolean {
            // getValue does not return null for a missing key. A key that was neither fetched nor
            // given an in-app default reports VALUE_SOURCE_STATIC.
            val value = FirebaseRemoteConfig.getInstance().getValue("splash_show_float_window_enabled")
            // Only a fetched or default value is parsed. asBoolean throws when the string is not a
            // recognised boolean, and that case, like the static case, yields true, so the float
            // window feature stays on.
            return if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                try { value.asBoolean() } catch (_: Exception) { true }
            } else {
                true
            }
        }

    }
    /**
     * The viewModels delegate creates the view model lazily, scoped to this activity and kept
     * across configuration changes.
     */
    val viewModel: PrivacySplashViewModel by viewModels()

    /**
     * Holds the looping shine animation built in startShineAnimation. A new shine cancels the
     * previous one, so at most one loop runs.
     */
    var animatorSet: AnimatorSet? = null
    // 引导步骤：1 = 通知权限请求中，2 = 悬浮窗引导1，3 = 悬浮窗引导2，99 = 隐私面板，999 = 进度条
    var guideStep = 0
    /**
     * Holds the current one-shot animator: a guide fade in or out, or the progress bar. Assigning
     * a new one drops the reference to the old one.
     */
    var fadeAnimator: ValueAnimator? = null
    /**
     * Runs once in onResume and is then cleared.
     */
    var pendingAction: Runnable? = null
    /**
     * Sent as the is_new_user parameter of guide and progress events. Routing decisions in
     * updateGuideUi read viewModel.isNewUser instead.
     */
    var isNewUser: Boolean = false


    /**
     * The unchecked cast assumes BaseActivity inflated the binding through getBindingInflater
     * below.
     */
    private val binding: ActivityPrivacySplashBinding get() = viewBinding as ActivityPrivacySplashBinding
    override fun getBindingInflater(): (LayoutInflater) -> ActivityPrivacySplashBinding = ActivityPrivacySplashBindingInflater

    override fun isLightStatusBar(): Boolean = false


    /**
     * Registered with the back dispatcher in onCreate without an owner, so it stays registered
     * until removed.
     */
    private val backCallback = SplashBackCallback(this, 1)
    /**
     * This one placement key is used for the availability check, for showing the interstitial and
     * as the delay_ad extra handed to MainActivity.
     */
    var interstitialKey = "KBL_splash_Inter"

    /**
     * The ReaderHub globals are set before the loader coroutine is launched and before the
     * observer is attached, so any work these trigger finds them already populated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化 ReaderHub
        val applicationContext = application.applicationContext
        ReaderHub.context = applicationContext
        DatabaseExecutors.sharedExecutor = DatabaseExecutors.executor
        ReaderHub.store = BookRepository(applicationContext)

        // The loader block runs on Dispatchers.IO, off the main thread, in the view model's scope.
        viewModel.scope.launch(Dispatchers.IO, block = PrivacySplashLoader(viewModel, null))
        // Bound to this activity's lifecycle, the observer receives isNewUser updates only while
        // started and is removed on destroy.
        viewModel.isNewUser.observe(this, Observer(PrivacyGuideActions(this, 3)))
        onBackPressedDispatcher.addCallback(backCallback)
    }

    /**
     * 统一带淡出效果的引导关闭方法
     * @param target 要隐藏的布局
     * @param onEnd 动画结束后的回调
     */
    fun fadeOutGuide(target: ConstraintLayout, onEnd: () -> Any) {
        // Both slots are cancelled first, so a running shine loop or an earlier fade cannot keep
        // touching views while this fade runs.
        fadeAnimator?.let { cancelAnimator(it) }
        animatorSet?.cancel()
        animatorSet = null

        // The value goes from 1 to 0 over 250 ms. Storing the animator in fadeAnimator lets a
        // later cancel, pause or resume reach it.
        fadeAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            duration = 250L
            addUpdateListener(ViewFadeListener(this@PrivacyGuideActivity, target, 0))
            addListener(FadeOutEndListener(this@PrivacyGuideActivity, target, onEnd, 1))
            start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ignoreTag(TagSupplier(13), TagSupplier(15))
        LoadingDialog.release(this)

        fadeAnimator?.let { cancelAnimator(it) }
        fadeAnimator = null

        animatorSet?.let {
            // Child listeners are stripped before cancel, because AnimatorSet.cancel notifies
            // listeners with cancel and end callbacks. Removing them first means no listener fires
            // against a destroyed activity.
            it.childAnimations?.forEach { anim ->
                anim.removeAllListeners()
                (anim as? ValueAnimator)?.removeAllUpdateListeners()
            }
        }
        animatorSet?.cancel()
        animatorSet = null
    }

    override fun onPause() {
        super.onPause()
        // BaseActivity's restore rule measures from here (its companion holds lastPauseElapsed).
        lastPauseElapsed = SystemClock.elapsedRealtime()
        ignoreTag(GuideOverlayAction(this, 6), TagSupplier(15))
        // Activity 不可见时停止动画，减少后台资源消耗
        fadeAnimator?.pause()
        animatorSet?.pause()

    }

    /**
     * 9112 must match the request code used when the notification permission is requested.
     */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        // 通知权限请求返回后推进引导
        if (9112 == requestCode && 1 == guideStep) {
            // This path and onResume can both see step 1. showNextStep always leaves step 1 (for 2
            // or 99), so whichever runs first advances the flow and the other finds a different
            // step and does nothing.
            showNextStep()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        ignoreTag(GuideOverlayAction(this, 7), TagSupplier(15))

        // 通知权限请求中回到前台时推进引导
        if (1 == guideStep) {
            showNextStep()
        }
        // 恢复动画
        fadeAnimator?.resume()
        animatorSet?.resume()
        // 执行等待回到前台的任务
        pendingAction?.run()
        pendingAction = null
    }

    /**
     * Chooses where to go after an overlay guide, from three inputs: whether overlay permission is
     * now granted, the value of guideStep and viewModel.isNewUser. Example: step 2, not granted,
     * an old user, the float switch on and guide2 not disabled gives guideStep 3 and clOverlay2
     * fading in. Step 3 and not granted gives progress for a new user and the privacy panel
     * otherwise.
     */
    fun updateGuideUi() {
        if (PermissionUtils.canDrawOverlays()) {
            // 悬浮窗权限已授予，关闭引导
            if (2 == guideStep) {
                // Clearing the listeners stops taps during the transition from reopening the
                // permission screen.
                binding.tvOverlaySkip.setOnClickListener(null)
                binding.tvOverlayBtn.setOnClickListener(null)
                binding.clOverlay.setOnClickListener(null)
            } else if (3 == guideStep) {
                binding.tvOverlay2Skip.setOnClickListener(null)
                binding.tvOverlay2Btn.setOnClickListener(null)
                binding.clOverlay2.setOnClickListener(null)
            }
            // isNewUser.value is null until the view model posts a value, and null takes the
            // privacy-panel branch.
            if (viewModel.isNewUser.value == true) {
                showProgress()
            } else {
                showPrivacyPanel()
            }
        } else {
            // 悬浮窗权限未授予
            if (2 == guideStep) {
                binding.tvOverlaySkip.setOnClickListener(null)
                binding.tvOverlayBtn.setOnClickListener(null)
                binding.clOverlay.setOnClickListener(null)
                if (viewModel.isNewUser.value == true) {
                    showProgress()
                } else if (isFloatWindowEnabled()) {
                    // 远程开关 splash_overlay_guide2_show_disable = true → 跳过 GUIDE2 直接进入隐私面板
                    val disableValue = FirebaseRemoteConfig.getInstance().getValue("splash_overlay_guide2_show_disable")
                    // The switch is on only when a remote or default value parses as true. A
                    // missing key or a value that fails to parse shows guide2.
                    val disable = if (disableValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                        try { disableValue.asBoolean() } catch (_: Exception) { false }
                    } else {
                        false
                    }
                    if (disable) {
                        showPrivacyPanel()
                        return
                    }
                    AnalyticsTracker.trackAnalyticsEvent(null, "splash_overlay_guide2_show")
                    guideStep = 3
                    val target = binding.clOverlay2
                    val onEnd = GuideOverlayAction(this, 2)
                    target.visibility = View.VISIBLE
                    // The guide starts fully transparent at 3x scale, and the 0 to 1 animator
                    // drives listener mode 1 from those starting values over 250 ms.
                    target.alpha = 0f
                    target.scaleX = 3f
                    target.scaleY = 3f
                    // 淡入显示 GUIDE2
                    fadeAnimator?.let { cancelAnimator(it) }
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.interpolator = LinearInterpolator()
                    animator.duration = 250L
                    animator.addUpdateListener(ViewFadeListener(this, target, 1))
                    animator.addListener(FadeOutEndListener(this, target, onEnd, 0))
                    fadeAnimator = animator
                    animator.start()
                } else {
                    // 悬浮窗功能开关未打开 → 直接进入隐私面板
                    showPrivacyPanel()
                }
            } else if (3 == guideStep) {
                binding.tvOverlay2Skip.setOnClickListener(null)
                binding.tvOverlay2Btn.setOnClickListener(null)
                binding.clOverlay2.setOnClickListener(null)
                if (viewModel.isNewUser.value == true) {
                    // 新用户 → 直接进入进度流程
                    showProgress()
                } else {
                    // 老用户 → 进入隐私面板
                    showPrivacyPanel()
                }
            }
        }
    }

    fun onClick(view: View?) {
        // A null view has a null id and matches no branch.
        when (view?.id) {
            R.id.tvPrivacyBtn -> {
                // agree click
                AnalyticsTracker.trackAnalyticsEvent(null, "splash_agree_click")
                AnalyticsTracker.trackAnalyticsEvent(null, "splash_privacy_agree_click")
                AdjustInitializer.INSTANCE.initIfAllowed("agree_click", true)
                // viewModelScope runs on the main dispatcher, so the job starts on the main
                // thread.
                viewModel.viewModelScope.launch(block = PrivacyAgreeJob(2, null))
                val delayValue = FirebaseRemoteConfig.getInstance().getValue("splash_ad_delay")
                val delayAd = if (delayValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                    // This defaults to false: the progress bar is shown unless the key is remotely
                    // true.
                    try { delayValue.asBoolean() } catch (_: Exception) { false }
                } else {
                    false
                }
                if (delayAd) {
                    // 设置延迟广告 key 供 MainActivity 使用
                    intent.putExtra("delay_ad", interstitialKey)
                    navigateToMain()
                    return
                }
                showProgress()
            }

            R.id.tvOverlaySkip -> {
                // Guide1 events carry is_new_user, while the guide2 events below send no
                // parameters.
                val eventBundle = Bundle().apply { putBoolean("is_new_user", isNewUser) }
                AnalyticsTracker.trackAnalyticsEvent(eventBundle, "splash_overlay_guide1_skip_click")
                val target = binding.clOverlay
                fadeOutGuide(target, GuideOverlayAction(this, 0))
            }

            // The button and the whole container both open the permission screen.
            R.id.tvOverlayBtn, R.id.clOverlay -> {
                val eventBundle = Bundle().apply { putBoolean("is_new_user", isNewUser) }
                AnalyticsTracker.trackAnalyticsEvent(eventBundle, "splash_overlay_guide1_btn_click")
                openOverlayPermission()
            }
            R.id.tvOverlay2Skip -> {
                AnalyticsTracker.trackAnalyticsEvent(null, "splash_overlay_guide2_skip_click")
                val target = binding.clOverlay2
                fadeOutGuide(target, GuideOverlayAction(this, 1))
            }
            R.id.tvOverlay2Btn, R.id.clOverlay2 -> {
                AnalyticsTracker.trackAnalyticsEvent(null, "splash_overlay_guide2_btn_click")
                openOverlayPermission()
            }
        }
    }

    /**
     * Runs when step 1 ends. From API 33, where notifications need a runtime grant, it logs
     * whether the grant was given and, if so, starts a tracking coroutine.
     */
    fun showNextStep() {
        StickNotificationHelper.refresh()
        if (Build.VERSION.SDK_INT >= 33) {
            val grantBundle = Bundle()
            grantBundle.putBoolean("granted", isNotificationPermissionGranted())
            AnalyticsTracker.trackAnalyticsEvent(grantBundle, "splash_noti_perm_grant")
            if (isNotificationPermissionGranted()) {
                val gotBundle = Bundle()
                gotBundle.putString("flag", "splash")
                AnalyticsTracker.trackAnalyticsEvent(gotBundle, "noti_perm_grant_got")
                // lifecycleScope cancels the coroutine if the activity is destroyed first.
                lifecycleScope.launch { newUserTrackingCoroutine() }
            }
        }
        // The overlay guide appears only when the permission is missing and the remote switch is
        // on. Otherwise the flow goes straight to the privacy panel.
        if (!PermissionUtils.canDrawOverlays() && isFloatWindowEnabled()) {
            showOverlayGuide()
        } else {
            showPrivacyPanel()
        }
    }

    fun openOverlayPermission() {
        ignoreTag(TagSupplier(14), TagSupplier(15))
        // The callback is stored in the static field before startActivity, so it is already in
        // place whenever the started screen reads it.
        OverlayPermInvisibleMan.permissionCallback = GuideOverlayAction(this, 3)
        startActivity(Intent(this, OverlayPermInvisibleMan::class.java))
    }

    /**
     * 按钮呼吸缩放 + 光效横扫动画；光效尚未测量尺寸时等布局完成后再启动。
     */
    fun startShineAnimation(button: View, shine: View) {
        // A width and height of zero mean the shine view has not been laid out yet. The wait job,
        // launched in a new MainScope on the main thread, receives both views.
        if (shine.width == 0 && shine.height == 0) {
            MainScope().launch(block = ShineLayoutWaitJob(this, button, shine, null))
            return
        }
        // The scale breathes 1 to 0.9 to 1 every 1600 ms and repeats forever.
        val scaleAnimator = ValueAnimator.ofFloat(1f, 0.9f, 1f)
        scaleAnimator.duration = 1600L
        scaleAnimator.interpolator = LinearInterpolator()
        scaleAnimator.repeatCount = ValueAnimator.INFINITE
        scaleAnimator.repeatMode = ValueAnimator.RESTART
        scaleAnimator.addUpdateListener(ButtonShineListener(this, button, shine))

        val margin = dpToPx(applicationContext, 15f)
        // This is the span the shine travels inside the button, inset by the margin on both sides.
        // Example: a 300 px button, a 60 px shine and a 45 px margin (15 dp at 3x density) give
        // 300 - 60 - 90 = 150 px, with the shine starting at translationX 45.
        val distance = button.width - shine.width - margin * 2
        shine.translationX = margin.toFloat()
        // The pivot is half the button width, given in the shine view's own coordinates.
        shine.pivotX = button.width / 2f

        val moveAnimator = ValueAnimator.ofFloat(0f, 1f)
        moveAnimator.duration = 1600L
        moveAnimator.interpolator = LinearInterpolator()
        moveAnimator.repeatCount = ValueAnimator.INFINITE
        moveAnimator.repeatMode = ValueAnimator.RESTART
        moveAnimator.addUpdateListener(ShineAnimatorListener(this, shine, margin, distance))

        // Cancelling the old set means that, for example, the privacy panel's shine replaces
        // guide1's loop instead of running beside it.
        animatorSet?.cancel()
        val set = AnimatorSet()
        set.playTogether(scaleAnimator, moveAnimator)
        set.start()
        animatorSet = set
    }

    /**
     * 启动进度条动画（0 → progressWidth）。
     * 广告已就绪且远程开关 privacy_skip_progress 打开时，跳过进度条直接展示广告。
     */
    fun startProgress(progressWidth: Int) {
        // A BooleanRef is a mutable box. AdResizeListener gets this same object, so a value
        // written by either side is seen by both.
        val adReady = Ref.BooleanRef()
        adReady.element = AdDisplay.isAdAvailable(this, interstitialKey)
        // Skipping the bar needs both an ad that is ready and the privacy_skip_progress switch
        // true.
        if (adReady.element) {
            val skipValue = FirebaseRemoteConfig.getInstance().getValue("privacy_skip_progress")
            val skipProgress = if (skipValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                try { skipValue.asBoolean() } catch (_: Exception) { false }
            } else {
                false
            }
            if (skipProgress) {
                // 显示广告
                showInterstitial()
                return
            }
        }

        binding.vwProgressBg.visibility = View.VISIBLE
        binding.vwProgressFg.visibility = View.VISIBLE

        // 进度总时长（从 remote_value 读，未下发或异常回退 6000ms）
        val progressTimeValue = FirebaseRemoteConfig.getInstance().getValue("splash_progress_time")
        // Example: a 600 px bar with the 6000 ms default fills at 0.1 px per ms, so it reaches
        // about 100 px when the 1000 ms minimum passes.
        var progressTime = 6000L
        if (progressTimeValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try { progressTime = progressTimeValue.asLong() } catch (_: Exception) { }
        }

        // 最小时间（从 remote_value 读，未下发或异常回退 1000ms）
        val minTimeValue = FirebaseRemoteConfig.getInstance().getValue("splash_progress_min_time")
        var minTime = 1000L
        if (minTimeValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try { minTime = minTimeValue.asLong() } catch (_: Exception) { }
        }

        // 进入时间戳
        val startTime = System.currentTimeMillis()
        // The animator runs a single linear pass from 0 to progressWidth over progressTime.
        val valueAnimator = ValueAnimator.ofInt(0, progressWidth)
        valueAnimator.duration = progressTime
        valueAnimator.repeatCount = 0
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.addUpdateListener(
            AdResizeListener(this, adReady, startTime, minTime)
        )
        valueAnimator.addListener(
            GuideWidthAnimatorListener(this, progressWidth, progressTime)
        )
        // Storing it in fadeAnimator lets onPause, onResume and onDestroy reach the progress bar
        // as well.
        fadeAnimator = valueAnimator
        valueAnimator.start()
    }

    fun showProgress() {
        // 999 is not 1, 2 or 3, so lifecycle callbacks and updateGuideUi make no further step
        // changes.
        guideStep = 999

        binding.clPrivacy.visibility = View.GONE
        binding.clOverlay.visibility = View.GONE
        binding.clProgress.visibility = View.VISIBLE

        // 从本地资源随机选择进度条文案
        val tips = resources.getStringArray(R.array.splash_progress_tips)
        if (tips.isNotEmpty()) {
            // nextInt(size) returns 0 to size - 1, so 4 tips give an index from 0 to 3. An empty
            // array keeps the layout's own text.
            val randomIndex = Random.nextInt(tips.size)
            binding.tvProgressTip.setText(tips[randomIndex])
        }

        // 显示进度条与文案
        binding.vwProgressBg.visibility = View.VISIBLE
        binding.vwProgressFg.visibility = View.VISIBLE
        binding.tvProgressTip.visibility = View.VISIBLE

        // 宽度未测量时等布局完成再启动动画
        val progressWidth = binding.vwProgressBg.width
        // The width is 0 before the first layout pass, so startProgress is deferred to
        // LayoutReadyListener.
        if (progressWidth > 0) {
            startProgress(progressWidth)
        } else {
            binding.vwProgressBg.viewTreeObserver.addOnGlobalLayoutListener(
                LayoutReadyListener(this, 1)
            )
        }

        val eventBundle = Bundle().apply { putBoolean("is_new_user", isNewUser) }
        AnalyticsTracker.trackAnalyticsEvent(eventBundle, "splash_progress_show")
    }

    fun showOverlayGuide() {
        val eventBundle = Bundle().apply { putBoolean("is_new_user", isNewUser) }
        AnalyticsTracker.trackAnalyticsEvent(eventBundle, "splash_overlay_guide1_show")
        // Step 2 is what updateGuideUi checks once the user returns from the permission screen.
        guideStep = 2
        binding.clOverlay.visibility = View.VISIBLE
        bindClick(binding.tvOverlaySkip, PrivacyGuideActions(this, 5))
        bindClick(binding.tvOverlayBtn, PrivacyGuideActions(this, 6))
        bindClick(binding.clOverlay, PrivacyGuideActions(this, 7))
        startShineAnimation(binding.tvOverlayBtn, binding.vwOverlayBtnShine)
        // The job runs in a new IO scope that no lifecycle owns, so it is not cancelled with the
        // activity.
        CoroutineScope(Dispatchers.IO).launch(block = ShowGuideJob(2, null))
        AdjustInitializer.INSTANCE.initIfAllowed("overlay_guide1", true)
    }

    fun showPrivacyPanel() {
        // Step 99 is not 1, 2 or 3, so onResume, the permission result and updateGuideUi leave the
        // panel alone.
        guideStep = 99
        binding.clOverlay.visibility = View.GONE
        binding.clOverlay2.visibility = View.GONE
        binding.clPrivacy.visibility = View.VISIBLE
        bindClickListener(binding.tvPrivacyBtn, PrivacyGuideActions(this, 4))
        startShineAnimation(binding.tvPrivacyBtn, binding.vwPrivacyBtnShine)
        AnalyticsTracker.trackAnalyticsEvent(null, "splash_privacy_show")
    }

    fun showInterstitial() {
        // Passing the activity lifecycle lets the ad display call observe this screen while the ad
        // is shown.
        AdDisplay.showInterstitialAd(
            this,
            interstitialKey,
            GuideLifecycleHook(this, 1),
            lifecycle
        )
    }

    fun navigateToMain() {
        // finish() makes isFinishing true, so a second call, for example from both the progress
        // end and an ad close, returns here and MainActivity starts at most once.
        if (isFinishing || isDestroyed) return

        // 记录 MainActivity 启动时刻
        lastLaunchTime = SystemClock.elapsedRealtime()

        val launchIntent =
            Intent(BibleApplication.instance, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        // 透传启动参数
        intent?.let { srcIntent ->
            launchIntent.putExtras(srcIntent)
        }
        startActivity(launchIntent)
        // 无切换动画
        overridePendingTransition(0, 0)
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish()
    }
}
