/*
 * Shows the day's devotion and leads into the prayer animation. onCreate moves the back button
 * below the status bar and wires both buttons to onClick. It builds the bottom button's pulse
 * animator, hands each devotion value from the view model to CallbackDispatcher, starts the load
 * and attaches a lifecycle-bound banner ad. The bottom button opens InPrayerActivity with from=2
 * and avatarBlurResId, then closes this screen. onDestroy cancels the animator.
 */
package com.garbetro.lannbible.module.pray

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import animation.CallbackDispatcher
import app.ads2.loadAndShowBannerAdWithLifecycle
import app.ads2.PlatformBannerAdLoadAndShowParameter
import app.base.BaseActivity
import app.binding.DevotionBinding
import app.util.cancelSafely as cancelAnimator
import app.network.createPulseAnimator
import app.network.dpToPx
import app.network.initBibleData
import app.pray.DevotionViewModel
import app.pray.ui.newUserTrackCoroutine
import com.garbetro.lannbible.R
import kotlinx.coroutines.launch

class DevotionActivity : BaseActivity<DevotionBinding>(), View.OnClickListener {
    private val viewModel: DevotionViewModel by viewModels()

    // 底部按鈕呼吸動畫
    private var bottomBtnAnimator: ValueAnimator? = null

    // 傳給禱告動畫頁的背景圖 resId
    var avatarBlurResId: Int = DEFAULT_VALUE

    override fun getBindingInflater(): (LayoutInflater) -> DevotionBinding = DevotionBinding::inflate

    override val isDirectoryScreen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // back 返回鍵下移：status_bar_height + 8dp
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is missing, and then only the 8dp offset is used.
        // For example, a 63px status bar and a 21px offset give a 84px top margin.
        val statusBarHeight =
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
        val devotionBack = viewBinding.devotionBack
        val backOffset = dpToPx(8)
        val backParams = devotionBack.layoutParams as? ConstraintLayout.LayoutParams
        if (backParams != null) {
            backParams.topMargin = statusBarHeight + backOffset
        }
        // Reassigning layoutParams requests a new layout, so the changed margin takes effect.
        devotionBack.layoutParams = backParams

        // 設置 back 返回鍵點擊
        viewBinding.devotionBack.setOnClickListener(this)

        // 設置底部按鈕點擊
        viewBinding.devotionBottomBtnBg.setOnClickListener(this)

        // 底部按钮呼吸动画
        bottomBtnAnimator = viewBinding.devotionBottomBtnBg.createPulseAnimator()

        // The observer is bound to this activity's lifecycle, so values arrive only while it is at
        // least started and stop at destroy.
        viewModel.devotion.observe(this) { devotion ->
            // 更新靈修內容: author, texts, avatar, background and header
            CallbackDispatcher(this, 19)(devotion)
        }

        viewModel.startLoadDevotion()

        initBibleData()

        // 加载 Banner 广告
        loadAndShowBannerAdWithLifecycle(
            lifecycle,
            PlatformBannerAdLoadAndShowParameter("klb_banner_devotioin", this, viewBinding.adViewContainer)
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.devotion_back -> finish()

            R.id.devotion_bottom_btn_bg -> {
                // lifecycleScope cancels this coroutine when the activity is destroyed, and the
                // finish() below leads to that destroy.
                lifecycleScope.launch { newUserTrackCoroutine() }

                // 跳转祷告动画页
                val pngResId = avatarBlurResId

                val intent = Intent(this, InPrayerActivity::class.java)
                // from=2 makes InPrayerActivity pick the devotion ad keys and route to
                // DevotionResultActivity afterwards.
                intent.putExtra("from", 2)
                intent.putExtra("avatar_blur_res_id", pngResId)
                startActivity(intent)
                // Finishing here means leaving the prayer flow does not return to this devotion
                // screen.
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator was created in onCreate and holds the button view, so it is cancelled when
        // the screen goes away.
        bottomBtnAnimator?.cancelAnimator()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
