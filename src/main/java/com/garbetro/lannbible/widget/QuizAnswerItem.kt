/*
 * Answer option view that inflates its layout, wraps the image, overlay and text children in a
 * binding, and shows the answer string. While enabled it shrinks slightly under the finger.
 * setAnswerFlag colours the result, and for a correct answer it bounces the image and fades the
 * overlay.
 */
package com.garbetro.lannbible.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BookCoverBinding
import app.quiz.QuizManager
import app.util.findChildView
import com.garbetro.lannbible.R

class QuizAnswerItem(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {
    companion object {
        private val INITIAL_VALUE = 0x00
    }

    val binding: BookCoverBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_quiz_answer_item, this, true)
        // Each required child is looked up in the inflated view, and a missing one throws with its
        // resource name.
        val image = findChildView<ImageView>(R.id.imageView, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageView))
        val overlay = findChildView<ImageView>(R.id.overlay, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.overlay))
        val text = findChildView<AppCompatTextView>(R.id.text, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text))
        binding = BookCoverBinding(view as ConstraintLayout, image, overlay, text, 3)
    }

    var answer: String = ""
        set(answer) {
            field = answer
            binding.text.text = answer
        }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A disabled item skips the press scaling and only gets the default handling.
        if (!isEnabled) return super.onTouchEvent(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A pressed item shrinks to 90 percent; up or cancel restores full size, so an
                // interrupted gesture does not leave it shrunk.
                scaleX = 0.9f
                scaleY = 0.9f
                // Haptic feedback on press happens only while QuizManager.isPaused is true.
                if (QuizManager.isPaused) {
                    this@QuizAnswerItem.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scaleX = 1f
                scaleY = 1f
            }
        }
        // Always defers to the base handling, so click listeners still fire.
        return super.onTouchEvent(event)
    }

    fun setAnswerFlag(value: Boolean) {
        // Both outcomes recolour the text, but only true touches the image and overlay, so false
        // leaves their visibility as it was.
        binding.text.setBackgroundResource(if (value) R.drawable.shape_answer_equal else R.drawable.shape_answer_not_equal)
        binding.text.setTextColor(Color.WHITE)
        if (value) {
            binding.imageView.visibility = View.VISIBLE
            binding.overlay.visibility = View.VISIBLE
            // 创建缩放动画
            val animator = ValueAnimator.ofFloat(0.6f, 1.4f).apply {
                duration = 400
                interpolator = BounceInterpolator()
            }

            // 将动画附加到缩放视图上
            animator.addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.imageView.scaleX = scale
                binding.imageView.scaleY = scale
            }

            // 添加一个在动画结束时触发的监听器
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The fade starts only after the 400 ms bounce ends, and it leaves the overlay
                    // visible but fully transparent.
                    val objectAnimator = ObjectAnimator.ofFloat(binding.overlay, "alpha", 1f, 0f).apply {
                        duration = 200
                    }
                    objectAnimator.start()
                }
            })
            // 启动动画
            animator.start()
        }
    }
}
