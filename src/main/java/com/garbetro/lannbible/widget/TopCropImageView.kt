/*
 * Scales its drawable to cover the padded view area, anchored at the top-left, and recomputes the
 * matrix whenever the frame changes.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * 特殊缩放规则的背景图: 等比放大填满容器, 顶部留、底部裁 。
 */
class TopCropImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val d = drawable ?: return super.setFrame(l, t, r, b)
        val dw = d.intrinsicWidth
        val dh = d.intrinsicHeight
        val vw = (r - l) - paddingLeft - paddingRight
        val vh = (b - t) - paddingTop - paddingBottom
        if (dw == 0 || dh == 0 || vw == 0 || vh == 0) return super.setFrame(l, t, r, b)

        // Takes the larger ratio: a 100x200 drawable in a 300x300 area scales by 3 to 300x600, and
        // because the matrix has no translation, the lower 300 px are cropped.
        val scale = if (dw * vh > dh * vw) vh.toFloat() / dh else vw.toFloat() / dw
        imageMatrix = Matrix().apply { setScale(scale, scale) }
        return super.setFrame(l, t, r, b)
    }
}
