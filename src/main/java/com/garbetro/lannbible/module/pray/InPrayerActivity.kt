/*
 * Plays the prayer animation between a prayer or devotion page and its result page. With SKIP set,
 * onCreate goes straight to navigateNext. Otherwise it moves the lottie view and preloads ads
 * chosen by the "from" extra (2 for devotion, anything else for verse). It may run
 * animateInPrayerProgress as remote config decides, logs the page view and starts a timed progress
 * bar, which runs MultiActionSupplier kind 17 when done. The bar pauses in onPause and resumes in
 * onResume, and the back key is swallowed. navigateNext opens the result page for from 1 or 2 and
 * always finishes this screen.
 */
package com.garbetro.lannbible.module.pray

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import ad.display.AdDisplay
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.InPrayerBinding
import app.chat.MultiActionSupplier
import app.cleanup.ActivityCleanup
import app.network.dpToPx
import app.network.readIntPref
import app.devotion.DevotionRepository
import app.devotion.PrayRecorder
import app.pray.ui.animateInPrayerProgress
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class InPrayerActivity : BaseActivity<InPrayerBinding>() {

    /**
     * Set to true again on each normal creation. Nothing in this file reads it.
     */
    var animationPending = true

    override fun getBindingInflater(): (LayoutInflater) -> InPrayerBinding = InPrayerBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 如果需要跳过动画，直接转向结果页
        if (intent.getBooleanExtra("SKIP", false)) {
            // 直接根据来源跳转到对应结果页
            navigateNext(intent.getIntExtra("from", 1))
            // navigateNext has already called finish(), so the rest of the setup is skipped.
            return
        }

        // 重置动画标志
        animationPending = true

        // 设置 lottie 容器下移：status_bar_height + 146dp
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
        val lottieView = viewBinding.inPrayerLottie
        val lottieOffset = dpToPx(146)
        val lottieParams = lottieView.layoutParams as? ConstraintLayout.LayoutParams
        if (lottieParams != null) {
            lottieParams.topMargin = statusBarHeight + lottieOffset
        }
        lottieView.layoutParams = lottieParams

        // 获取跳转来源
        val fromValue = intent.getIntExtra("from", 1)
        // from=2 gives "KBL_Devotion_inter". from=1 or a missing extra gives "KBL_Verse_inter".
        // The same key goes to animateInPrayerProgress below.
        val probKey = if (2 == fromValue) {
            "KBL_Devotion_inter"
        } else {
            "KBL_Verse_inter"
        }

        AdDisplay.preloadInterstitialAd(this, probKey)

        // 预加载结果页原生广告
        if (2 == fromValue) {
            AdDisplay.preloadNativeAd(this, "KBL_Devotion_end_native")
        } else {
            AdDisplay.preloadNativeAd(this, "KBL_Verse_end_native")
        }

        // 远程配置未下发或读取失败时按 true 处理
        val skipProgressValue = FirebaseRemoteConfig.getInstance().getValue("pray_ad_loaded_skip_progress")
        var isSkipProgress = true
        // A static source means the key has neither a remote nor a default value, so only real
        // values are parsed. A string that cannot be parsed throws and leaves the true default.
        if (skipProgressValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                isSkipProgress = skipProgressValue.asBoolean()
            } catch (e: Exception) {
            }
        }
        if (isSkipProgress) {
            lifecycleScope.launch {
                animateInPrayerProgress(this@InPrayerActivity, probKey)
            }
        }

        // 打点
        val bundle = Bundle()
        bundle.putString("from", if (2 == fromValue) "devotion" else "pray")
        AnalyticsTracker.trackAnalyticsEvent(bundle, "prayer_ani_page_show")

        // 祷告进度时长（秒），默认 10 秒
        val progressTimeValue = FirebaseRemoteConfig.getInstance().getValue("prayer_progress_time_sec")
        var sec = 10L
        // Same pattern as above: a static source or an unparsable value keeps 10 seconds.
        if (progressTimeValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                sec = progressTimeValue.asLong()
            } catch (e: Exception) {
            }
        }
        // Negative config values clamp to 0. For example, 10 becomes 10000 ms and -5 becomes 0 ms.
        // The lambda runs when the bar completes.
        viewBinding.progressBar.startProgress(sec.coerceAtLeast(0L) * 1000L) {
            MultiActionSupplier(this, 17)()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 停止动画
        viewBinding.inPrayerLottie.clearAnimation()
        ActivityCleanup.release(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true consumes the back key, so the user cannot leave while the animation
            // runs.
            KeyEvent.KEYCODE_BACK -> {
                true
            }

            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    fun navigateNext(from: Int) {
        when (from) {
            1 -> {
                val isMorning = intent.getBooleanExtra("is_morning", true)
                // The key contains today's ISO date, so the count read here starts over each day.
                val key = "quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE)
                // Capped at 3: a stored 5 becomes 3, and a missing key gives 0.
                val prayCount = readIntPref(key, 0).coerceAtMost(3)
                val playedPray = PrayRecorder.checkFlag("pray", "done")
                // The quiz flag is looked up under the capped count as a string, such as "3".
                val playedQuiz = PrayRecorder.checkFlag("quiz", prayCount.toString())
                // 跳转到祷告结果页面
                val resultIntent = Intent(this, PrayResultTaskActivity::class.java)
                resultIntent.putExtra("KEY_PRAY_COUNT", prayCount)
                resultIntent.putExtra("is_morning", isMorning)
                resultIntent.putExtra("KEY_PLAYED_PRAY", playedPray)
                resultIntent.putExtra("KEY_PLAYED_QUIZ", playedQuiz)
                startActivity(resultIntent)
            }

            2 -> {
                // The background res id from DevotionActivity is passed through unchanged, or 0
                // when it is absent.
                val currAvatarBlurResId = intent.getIntExtra("avatar_blur_res_id", DEFAULT_VALUE)
                // 跳转到默想结果页面
                val resultIntent = Intent(this, DevotionResultActivity::class.java)
                resultIntent.putExtra("avatar_blur_res_id", currAvatarBlurResId)
                startActivity(resultIntent)
            }
        }
        // Reached for every value of from. Values other than 1 or 2 start nothing and just close
        // this screen.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Resuming and pausing with the lifecycle keeps the timed progress frozen while the screen
        // is not in the foreground.
        viewBinding.progressBar.resumeProgress()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.progressBar.pauseProgress()
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** Opens the prayer animation for this slot's prayer; skip goes straight to the result. */
        fun start(context: Context, skip: Boolean) {
            val intent = Intent(context, InPrayerActivity::class.java)
            intent.putExtra("is_morning", DevotionRepository.isMorning())
            intent.putExtra("from", 1)
            intent.putExtra("SKIP", skip)
            context.startActivity(intent)
        }
    }
}
