package app.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Subclasses supply the binding inflater. onCreate inflates it and sets it as content before the
 * system bar style is applied.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {
    companion object {
        /** elapsedRealtime of the splash's (PrivacyGuideActivity's) last onPause; the restore rule reads it. */
        @JvmField
        var lastPauseElapsed: Long = 0L
    }

    private lateinit var binding: VB
    val viewBinding: VB
        @JvmName("viewBindingProperty") get() = binding
    abstract fun getBindingInflater(): (LayoutInflater) -> VB
    /**
     * viewBinding is lateinit, so calling this before onCreate assigns it throws.
     */
    fun getViewBinding(): VB {
        return this.binding
    }
    /** DirectoryActivity and the list screens of Mine override this to true. */
    open val isDirectoryScreen: Boolean = false

    /** Dark status bar text by default only on directory screens. */
    open fun isLightStatusBar(): Boolean = isDirectoryScreen

    fun applySystemBarStyle() {
        // 先移除 translucent flag，避免系统栏透明被覆盖
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        val decorView = window.decorView
        // 一律允许内容延伸到状态栏
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        if (isLightStatusBar()) {
            // 亮色状态栏 -> 深色文字
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Assigning replaces every earlier visibility flag. Only the stable and fullscreen layout
        // flags stay, plus a light status bar where isLightStatusBar says so.
        decorView.systemUiVisibility = flags
        window.statusBarColor = getStatusBarColor()
    }
    @ColorInt
    open fun getStatusBarColor(): Int {
        // Transparent by default, so content laid out behind the status bar shows through.
        return Color.TRANSPARENT
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从保存状态恢复且距上次记录时间超过 5 秒时，重新进入隐私引导页
        if (savedInstanceState != null) {
            val currentElapsed = SystemClock.elapsedRealtime()
            // elapsedRealtime counts from boot, so the gap holds across a process restore. For
            // example, 7000 ms since the last pause is over 5000 ms and reopens the privacy guide.
            // The code below still runs and inflates the view while the task finishes.
            if (currentElapsed - lastPauseElapsed > 5000L) {
                // PrivacyGuideActivity (the splash), named by class name while that screen is outside the build.
                startActivity(Intent().setClassName(this, "com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity"))
                finishAffinity() // 退出同一任务栈中的所有 Activity
            }
        }

        binding = getBindingInflater().invoke(layoutInflater)
        setContentView(binding.root)
        applySystemBarStyle()
    }
}
