/*
 * Shows the morning or evening prayer page. It takes an optional interstitial slot from the
 * intent, preloads ads and picks the title and banner from DevotionRepository.isMorning(). It then
 * wires the share, copy and detail buttons, the scroll listener and the pulsing bottom button.
 * Each prayData emission from MainViewModel goes to PrayDetailCallback with code 0, and
 * sharePrayer later reads shareData to build clipboard text. Back presses are swallowed while an
 * ad shows or back is blocked. openInPrayer replaces this page with InPrayerActivity.
 */
package com.garbetro.lannbible.module.pray

import app.ads2.loadAndShowBannerAdWithLifecycle
import app.ads2.PlatformBannerAdLoadAndShowParameter
import ad.display.AdDisplay
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.data.ImageHeadData
import app.util.cancelSafely as releaseAnimator
import app.daily.PrayUiData
import app.binding.PrayActivityBinding
import app.devotion.DevotionRepository
import kotlinx.coroutines.launch
import app.pray.ui.PrayDetailCallback
import app.pray.ui.PrayScrollListener
import app.pray.ui.PrayShareCallback
import app.network.buildShareText
import app.network.copyToClipboard
import app.network.createPulseAnimator
import app.network.dpToPx
import app.network.bindClickListener as onClickWithDebounce
import utils.onPrayPageCreated
import app.pray.MainViewModel

class PrayActivity :
    BaseActivity<PrayActivityBinding>(),
    View.OnClickListener {
    val viewModel: MainViewModel by viewModels()
    var shareData: PrayUiData? = null
    /**
     * Read only by onBackPressed, together with isBackBlocked; if either is true, the back press
     * is swallowed.
     */
    var isAdShowing = false
    var isBackBlocked: Boolean = false
    /**
     * Created near the end of onCreate and released in onDestroy; null before onCreate reaches
     * that point.
     */
    private var bottomButtonAnimator: ValueAnimator? = null

    // 插屏广告位，可由 "delay_ad" 参数替换
    var adKey = "KBL_Verse_inter"

    override fun getBindingInflater(): (LayoutInflater) -> PrayActivityBinding =
        PrayActivityBinding::inflate

    override val isDirectoryScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 接收广告位参数
        intent.getStringExtra("delay_ad")?.takeIf { it.isNotEmpty() }?.let {
            adKey = it
        }

        // 预加载广告
        AdDisplay.preloadInterstitialAd(this, adKey)
        AdDisplay.preloadNativeAd(this, "KBL_Verse_end_native")

        viewModel.initData()

        // Status bar height offset for top elements like titles in immersive mode
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0

        viewBinding.prayBack.apply {
            val params = layoutParams as? ConstraintLayout.LayoutParams
            params?.topMargin = statusBarHeight + 8.dpToPx() // 额外加 8dp 的间距
            layoutParams = params
        }

        viewBinding.prayBack.setOnClickListener(this)
        viewBinding.prayBottomBtnBg.onClickWithDebounce {
            // The callback is built on each tap with code 2 and invoked with the tapped view.
            PrayDetailCallback(this, 2)(it)
        }

        // 判断时间（早晚）
        val isMorning = DevotionRepository.isMorning()
        // The bundled drawable is set first so a banner shows at once; as placeholder and error
        // image it also stays if the remote image fails to load.
        if (isMorning) {
            viewBinding.tvPrayTitle.text = getString(R.string.cl_early_morning_prayer)
            viewBinding.ivPrayBanner.setImageResource(R.drawable.ic_divine_banner_am)
            Glide
                .with(this)
                .load(ImageHeadData.obtainPrayImage())
                .placeholder(R.drawable.ic_divine_banner_am)
                .error(R.drawable.ic_divine_banner_am)
                .into(viewBinding.ivPrayBanner)
        } else {
            viewBinding.tvPrayTitle.text = getString(R.string.cl_divine_prayer_evening)
            viewBinding.ivPrayBanner.setImageResource(R.drawable.ic_divine_banner_pm)
            Glide
                .with(this)
                .load(ImageHeadData.obtainPrayImage(false))
                .placeholder(R.drawable.ic_divine_banner_pm)
                .error(R.drawable.ic_divine_banner_pm)
                .into(viewBinding.ivPrayBanner)
        }
        val shareImageUrl = ImageHeadData.obtainPrayImage(isMorning)
        // The card, the inspiration row (top) and the prayer row (bottom) each share and copy.
        viewBinding.ivShare.onClickWithDebounce(PrayShareCallback(this, shareImageUrl, isMorning, 0))
        viewBinding.ivCopy.onClickWithDebounce(PrayDetailCallback(this, 3))
        viewBinding.topShareBar.first.onClickWithDebounce(PrayShareCallback(this, shareImageUrl, isMorning, 1))
        viewBinding.topShareBar.second.onClickWithDebounce(PrayDetailCallback(this, 4))
        viewBinding.bottomShareBar.first.onClickWithDebounce(PrayShareCallback(this, shareImageUrl, isMorning, 2))
        viewBinding.bottomShareBar.second.onClickWithDebounce(PrayDetailCallback(this, 5))

        // ==================== 添加滚动监听器 ====================
        val bottomSpacerHeight = dpToPx(130f)
        val buttonContainerHeight = dpToPx(100f)
        val buttonBottomMargin = dpToPx(20f)

        viewBinding.scrollView.setOnScrollChangeListener(
            PrayScrollListener(this, buttonContainerHeight, buttonBottomMargin, bottomSpacerHeight),
        )
        // 初始化底部按钮动画
        bottomButtonAnimator = viewBinding.prayBottomBtnBg.createPulseAnimator()
        // ==================== 添加监听事件结束 ====================

        AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
            putBoolean("isMorning", isMorning)
        }, "pray_page_show")

        // shareData stays null until the first emission. Until then sharePrayer builds its text
        // from empty daily and content strings. Each emission also fills the texts.
        viewModel.prayData.observe(this) { PrayDetailCallback(this, 0)(it) }
        // Observed with an empty body, so its emissions change nothing on this page.
        viewModel.isFirstOpen.observe(this) { }
        viewModel.loadPrayData()
        onPrayPageCreated()
        loadAndShowBannerAdWithLifecycle(lifecycle,
            PlatformBannerAdLoadAndShowParameter("klb_banner_pray", this, viewBinding.adViewContainer))
    }

    fun sharePrayer() {
        // Any failure while building, copying or toasting is swallowed, and no toast appears then.
        runCatching {
            val data = shareData
            // A null shareData gives empty daily and content strings rather than skipping the
            // copy.
            val text = buildShareText(this@PrayActivity, data?.daily ?: "", data?.content ?: "")
            copyToClipboard(this@PrayActivity, text)
            Toast.makeText(this@PrayActivity, R.string.copy_success, Toast.LENGTH_SHORT).show()
        }
    }

    // 广告展示时阻断返回
    override fun onBackPressed() {
        // Back closes the page only when both flags are false.
        if (!isAdShowing && !isBackBlocked) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pulse animator created in onCreate; the safe call covers a destroy before it
        // was created.
        bottomButtonAnimator?.releaseAnimator() // 释放动画
    }

    /**
     * 打开InPrayerActivity
     */
    private fun openInPrayer() {
        val intent = Intent(this, InPrayerActivity::class.java)
        // The morning flag is read again here, so it reflects the time of the tap rather than of
        // page creation.
        intent.putExtra("is_morning", DevotionRepository.isMorning())
        intent.putExtra("from", 1)
        intent.putExtra("SKIP", true)
        startActivity(intent)
        // Closing the page does not stop this method, so the analytics event below is still sent.
        finish()
        AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
            putBoolean("isMorning", DevotionRepository.isMorning())
        }, "pray_page_amen_click")
        lifecycleScope.launch {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the back button is routed through this listener; every other view has its own
            // click handler.
            R.id.pray_back -> finish()
        }
    }

    companion object {
        /**
         * delayAd becomes the "delay_ad" extra that onCreate uses as the interstitial slot.
         */
        fun start(context: Context, delayAd: String) {
            context.startActivity(Intent(context, PrayActivity::class.java).putExtra("delay_ad", delayAd))
        }

        /**
         * Exposes the private openInPrayer to code that holds a PrayActivity.
         */
        fun openInPrayer(activity: PrayActivity) = activity.openInPrayer()
    }
}
