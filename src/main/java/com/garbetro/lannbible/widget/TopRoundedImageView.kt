/*
 * Clips an image view so its top two corners are rounded and its bottom two square.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 顶部两角为圆角、底部为直角的图片（首页卡片顶图）。
 */
class TopRoundedImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /**
     * In pixels: 12 dp times the screen density, so 36 px at density 3.
     */
    var radius = 12 * resources.displayMetrics.density
    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is rebuilt on every draw, so size changes and a new radius both take effect.
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f),
            Path.Direction.CW
        )
        // Clipping happens before super.onDraw, so the image itself is painted inside the rounded
        // outline.
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }
}
