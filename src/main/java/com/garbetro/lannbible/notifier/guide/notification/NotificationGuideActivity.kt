/*
 * Shows a translucent overlay at the bottom of the screen that plays an animation from bundled
 * assets and closes when its root view is tapped. onCreate sets the window's background, flags,
 * gravity and size before setContentView, logs a show event, and then stores itself in the
 * companion instance.
 */
package com.garbetro.lannbible.notifier.guide.notification

import app.base.AnalyticsTracker.trackAnalyticsEvent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import animation.AnimatorCallback
import com.garbetro.lannbible.R
import androidx.core.view.WindowCompat
import app.binding.NotificationGuideBinding
import app.chat.MultiActionSupplier
import java.lang.ref.WeakReference

class NotificationGuideActivity : AppCompatActivity() {

    private val binding by lazy {
        MultiActionSupplier(this, 24)() as NotificationGuideBinding
    }

    companion object {
        /**
         * A WeakReference keeps this static from holding the activity in memory; it is set at the
         * end of onCreate and is not cleared here.
         */
        @JvmField
        var instance: WeakReference<NotificationGuideActivity>? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            window.setBackgroundDrawable(ColorDrawable(Color.parseColor("#aa000000")))
        } else {
            window.setBackgroundDrawableResource(R.drawable.ic_mask_background)
        }
        val params = window.attributes
        // This assignment replaces all existing window flags; FLAG_NOT_TOUCH_MODAL lets touches
        // outside the window reach the windows behind it.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        // From Android 13 the window fills the screen with a colour background; before that it
        // wraps its content and uses a drawable background.
        params.height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) WindowManager.LayoutParams.MATCH_PARENT else WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        setContentView(binding.root)
        binding.root.setOnClickListener { finish() }
        val lavButton = binding.lavButton
        // If the animation assets fail to load, the screen still shows without the animation.
        runCatching {
            lavButton.setImageAssetsFolder("lot/guide/switch_button/images")
            lavButton.setAnimation("lot/guide/switch_button/data.json")
            // The first play is not counted in repeatCount, so the animation runs four times in
            // all.
            lavButton.repeatCount = 3
            if (!lavButton.isAnimating) {
                lavButton.playAnimation()
            }
        }
        binding.lavButton.addAnimatorListener(AnimatorCallback(this@NotificationGuideActivity, 5))
        trackAnalyticsEvent(null, "noti_perm_guide_activity_show")
        instance = WeakReference(this)
    }

}
