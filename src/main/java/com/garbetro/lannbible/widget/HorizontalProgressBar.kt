/*
 * Horizontal bar that draws a full rounded track and a rounded fill whose width follows progress,
 * a fraction from 0 to 1. startProgress animates that fraction up to 1 with a ValueAnimator and
 * redraws on each frame. pauseProgress and resumeProgress act on the same animator and do nothing
 * before the first start.
 */
package com.garbetro.lannbible.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import app.network.dpToPx
import com.garbetro.lannbible.R

/**
 * 水平柱状进度条 View
 */
class HorizontalProgressBar(
    context: Context, attrs: AttributeSet?
) : View(context, attrs) {

    companion object {
        private val INITIAL_STATE = 0x00
    }

    private val trackPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.cl_ed)
        style = Paint.Style.FILL
    }
    private val progressPaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.cl_f45)
        style = Paint.Style.FILL
    }
    private val cornerRadius = dpToPx(6).toFloat()
    var progressAnimator: ValueAnimator? = null
    var progress = INITIAL_STATE.toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), cornerRadius, cornerRadius, trackPaint)
        // progress is a fraction, so a width of 300 and progress 0.4 give a 120 px fill.
        val progressWidth = width * progress / 1f
        canvas.drawRoundRect(0f, 0f, progressWidth, height.toFloat(), cornerRadius, cornerRadius, progressPaint)
    }

    /** Fills the bar from its current progress over durationMs, then runs onEnd (also when cancelled). */
    fun startProgress(durationMs: Long, onEnd: () -> Unit) {
        // Cancelling the old animator ends it, which runs its own onEnd before the new one starts.
        progressAnimator?.cancel()
        // Starts from the current progress, so a restart continues instead of resetting; the full
        // durationMs applies however little is left.
        progressAnimator = ValueAnimator.ofFloat(progress, 1f).apply {
            duration = durationMs
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            doOnEnd { onEnd() }
            start()
        }
    }

    fun pauseProgress() {
        progressAnimator?.pause()
    }

    fun resumeProgress() {
        progressAnimator?.resume()
    }
}
