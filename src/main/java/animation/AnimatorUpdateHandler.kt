/*
 * Acts as one ValueAnimator update listener for several unrelated animations, choosing by kind how
 * the animator's current value is applied to the target. Each frame, the value is read as a Float
 * or Int and written to a view, binding, drawable or activity layout, depending on the branch. The
 * target and kind are fixed at construction and no other state is kept between frames. The kind
 * must match both the target's type and the animator's value type, or the casts fail.
 */
package animation

import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.binding.ActivityPrivacySplashBinding
import app.binding.BookCoverBinding
import card.CardFadeTarget
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity
import com.garbetro.lannbible.module.main.bottom_navigation.BottomNavigationLayout
import com.garbetro.lannbible.widget.BitmapClipImageView
import com.garbetro.lannbible.widget.HorizontalProgressBar
import errors.reportError
import fade.FadeHolder
import render.AutoColorDrawable
import render.ColorMode
import app.util.ActivityUtils

/**
 * The target is untyped on purpose here, so each branch casts it to the one type that kind
 * expects.
 */
class AnimatorUpdateHandler(
    val target: Any?,
    val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            // The same value drives both saturation and alpha, so 0.5 gives a half-grey,
            // half-transparent image and 1 restores it fully.
            0 -> {
                val view = target as BitmapClipImageView
                val value = valueAnimator.animatedValue as Float
                val colorMatrix = ColorMatrix()
                colorMatrix.setSaturation(value)
                view.setColorFilter(ColorMatrixColorFilter(colorMatrix))
                view.setAlpha(value)
            }
            1 -> {
                val view = target as HorizontalProgressBar
                val value = valueAnimator.animatedValue as Float
                view.progress = value
                view.invalidate()
            }
            // Image and overlay are scaled together on both axes so they stay aligned.
            2 -> {
                val binding = target as BookCoverBinding
                val value = valueAnimator.animatedValue as Float
                binding.imageView.scaleX = value
                binding.overlay.scaleX = value
                binding.imageView.scaleY = value
                binding.overlay.scaleY = value
            }
            4 -> {
                val activity = target as PrivacyGuideActivity
                // The width is applied only when this check passes for the activity.
                if (ActivityUtils.isValid(activity)) {
                    val value = valueAnimator.animatedValue as Int
                    val layoutParams = activity.viewBinding.vwProgressFg.layoutParams
                    // Only margin layout params are resized; with any other params the frame is
                    // ignored.
                    val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                    if (marginLayoutParams != null) {
                        marginLayoutParams.width = value
                        // Setting the params back makes the view request a new layout, so the new
                        // width is drawn.
                        activity.viewBinding.vwProgressFg.setLayoutParams(marginLayoutParams)
                    }
                }
            }
            5 -> {
                val holder = target as FadeHolder
                val value = valueAnimator.animatedValue as Float
                holder.alphaView.setAlpha(value)
            }
            6 -> {
                val view = target as BottomNavigationLayout
                // This branch expects an Int animator and converts it to a pixel offset.
                val value = (valueAnimator.animatedValue as Int).toFloat()
                view.setTranslationY(value)
            }
            7 -> {
                val drawable = target as AutoColorDrawable
                // A null mode counts as AUTOMATIC, so only ENABLED repaints the drawable itself;
                // every other mode passes the current color to the callback, if one is set.
                val colorMode = drawable.colorMode ?: ColorMode.AUTOMATIC
                if (colorMode == ColorMode.ENABLED) {
                    drawable.invalidateSelf()
                } else {
                    val callback = drawable.colorCallback
                    if (callback != null) {
                        callback.onColorChanged(drawable.colorSource.currentColor())
                    }
                }
            }
            8 -> {
                val card = target as CardFadeTarget
                val value = valueAnimator.animatedValue as Float
                // Scales the fraction to the 0 to 255 alpha range, truncating: 0.5 gives 127.
                val alpha = (255 * value).toInt()
                card.contentDrawable.alpha = alpha
                card.animationProgress = value
            }
            9 -> {
                val view = target as View
                val value = valueAnimator.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }
            else -> {
                val textView = target as TextView
                // The target cast happens before the try, so only errors from the Int value cast
                // or setText are reported here rather than thrown.
                try {
                    val value = valueAnimator.animatedValue as Int
                    textView.setText(value.toString())
                } catch (th: Throwable) {
                    th.reportError()
                }
            }
        }
    }
}
