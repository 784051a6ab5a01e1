/*
 * Draws the normal image, then stretches a chosen region of a separate bitmap over the whole view.
 * Callers set bitmap and the left, top and right of bitmapRect; each draw sets the bottom edge
 * from offsetY and the view height.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class BitmapClipImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    companion object {
        private val INITIAL_STATE = 0x00
    }

    private val clipPaint = Paint()

    val bitmapRect: Rect = Rect()
    private val viewRect: Rect = Rect(INITIAL_STATE, INITIAL_STATE, INITIAL_STATE, INITIAL_STATE)
    var offsetY: Int = INITIAL_STATE
    var bitmap: Bitmap? = null

    init {
        clipPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = bitmap ?: return
        viewRect.set(0, 0, width, height)
        // With offsetY 100 and a view height of 300, the source bottom becomes 400.
        bitmapRect.bottom = offsetY + height
        canvas.drawBitmap(bitmap, bitmapRect, viewRect, clipPaint)
    }

    override fun setColorFilter(cf: ColorFilter?) {
        super.setColorFilter(cf)
        // Mirrors the filter onto clipPaint so the overlay bitmap is tinted like the base image.
        clipPaint.setColorFilter(cf)
    }
}
