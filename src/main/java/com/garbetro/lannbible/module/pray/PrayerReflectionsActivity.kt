/*
 * Lets the user write a reflection on the current prayer. A global-layout listener tracks whether
 * the keyboard is showing and switches between two BottomMarginAdjuster modes. The save button
 * stays unclickable and unselected while the text is empty. The hint is styled with an image, a
 * 16dp size and grey colour. The latest prayData is kept in pendingEntry for the save listener,
 * while back and skip only close the page. The companion holds reflectionsCountStatic, which
 * PrayResultTaskActivity fills from remote config.
 */
package com.garbetro.lannbible.module.pray

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.base.AnalyticsTracker
import app.base.BaseActivity
import com.garbetro.lannbible.R
import app.daily.PrayUiData
import app.binding.PrayerReflectionsBinding
import kotlin.jvm.internal.Ref
import app.pray.ui.BottomMarginAdjuster
import app.pray.ui.KeyboardVisibilityListener
import app.pray.ui.PrayerReflectionsClickListener
import app.network.bindClickListener as onClickWithDebounce
import app.pray.MainViewModel

class PrayerReflectionsActivity : BaseActivity<PrayerReflectionsBinding>() {
    /**
     * Null until the first prayData emission after loadPrayData.
     */
    var pendingEntry: PrayUiData? = null
    var isSaving = false

    private val viewModel: MainViewModel by viewModels()

    companion object {
        @JvmField
        var reflectionsCountStatic: Int = -1

        const val DEFAULT_VALUE = 0
    }

    override fun getBindingInflater(): (LayoutInflater) -> PrayerReflectionsBinding =
        PrayerReflectionsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Modes 0 and 1 are chosen by the keyboard listener for the shown and hidden states.
        val onKeyboardShown = BottomMarginAdjuster(this, 0)
        val onKeyboardHidden = BottomMarginAdjuster(this, 1)

        // 键盘布局变化监听
        val contentView = findViewById<View>(android.R.id.content)
        // A shared mutable flag, so the listener can compare the keyboard state across layout
        // passes.
        val isKeyboardShowing = Ref.BooleanRef()

        contentView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(contentView, isKeyboardShowing, onKeyboardShown, onKeyboardHidden),
        )

        // 返回键处理
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        viewBinding.tvPrayerReflectionsSkip.onClickWithDebounce {
            finish()
        }

        val editText = viewBinding.etPrayerReflections
        editText.requestFocus() // 主动请求获取焦点
        // Focus is requested a second time after 200 ms, after the first layout.
        editText.postDelayed({ editText.requestFocus() }, 200) // 200毫秒后再次请求焦点
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Null or empty text disables the save button, and any character enables it.
                val hasText = !s.isNullOrEmpty()
                viewBinding.btPrayerReflectionsSave.isClickable = hasText
                viewBinding.btPrayerReflectionsSave.isSelected = hasText
            }
        })
        // 功能1：灰色提示文字
        val hintText = getString(R.string.reflections_hint)
        val spannable = SpannableString(hintText)
        // 替换hint中的表情符号
        val drawable = ContextCompat.getDrawable(applicationContext, R.drawable.ic_divine_favorites)
        drawable?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val span = ImageSpan(it, ImageSpan.ALIGN_CENTER)
            // The image covers the first five characters of the hint string.
            spannable.setSpan(span, 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // 设置提示文字大小和颜色
        spannable.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            spannable.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(getColor(R.color.grey_99)),
            0,
            spannable.length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        editText.hint = spannable

        viewBinding.btPrayerReflectionsSave.onClickWithDebounce(PrayerReflectionsClickListener(this, 1))
        // Starts disabled because the field starts empty and the watcher has not fired yet.
        viewBinding.btPrayerReflectionsSave.isClickable = false
        viewBinding.btPrayerReflectionsSave.isSelected = false
        viewModel.prayData.observe(this) { pendingEntry = it }

        viewModel.loadPrayData()
        AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_page_show")
    }

    fun hideLoading() {
        // Hides the progress view; nothing in this class makes it visible again.
        viewBinding.progressView.visibility = View.GONE
    }
}
