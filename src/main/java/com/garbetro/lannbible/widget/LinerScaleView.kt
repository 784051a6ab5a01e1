/*
 * Horizontal tick scale on which the user picks one of several evenly spaced values by touch.
 * configure sets the range, step, label interval, format and selected index. onDraw gives each
 * value a slot and stores the slot width and offset, which updateSelection later uses to turn a
 * touch x into an index. The listener receives the index and value only when the selection
 * changes.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.network.dipToPx
import com.garbetro.lannbible.R
import kotlin.math.round

class LinerScaleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var valueListener: ((Int, Float) -> Unit)? = null
    private val viewHeight = dipToPx(context, 20f)
    private val viewPadding = dipToPx(context, 6f)
    private val tickWidth = dipToPx(context, 4f).toFloat()
    private var touchX = 0f
    private var offsetX = 0f
    private var stepPixels = 0f
    private val tickRect = RectF()
    private val tickPaint =
        Paint().apply {
            color = context.getColor(R.color.cl_99)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    private var minValue = 0f
    private var maxValue = 60f
    private var stepValue = 5f
    /**
     * Counts the selectable values with both ends included: the defaults 0 to 60 in steps of 5
     * give 13.
     */
    private var stepCount = (maxValue - minValue) / stepValue + 1
    private var tickInterval = 6
    private val labelColor = context.getColor(R.color.cl_ed)
    private var selectedIndex = 0
    private val selectedPaint =
        Paint().apply {
            color = context.getColor(R.color.cl_f45)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    private val labelPaint =
        Paint().apply {
            color = context.getColor(R.color.cl_f45)
            textSize = dipToPx(context, 12f).toFloat()
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            isAntiAlias = true
        }
    private var labelFormat: String? = null

    /**
     * Neither redraws nor notifies valueListener; the selected index is truncated, so value 17
     * with min 0 and step 5 selects index 3.
     */
    fun configure(max: Float, min: Float, step: Float, interval: Int, value: Float, format: String?) {
        maxValue = max
        minValue = min
        stepValue = step
        stepCount = (maxValue - minValue) / stepValue + 1
        tickInterval = interval
        labelFormat = format
        selectedIndex = ((value - minValue) / stepValue).toInt()
    }

    private fun updateSelection() {
        // Relies on stepPixels and offsetX from the last onDraw. With 400 px between the paddings
        // and 13 steps, a slot is about 30.8 px and offsetX about 15.4. A touch 94 px past the
        // left padding then gives round(78.6 / 30.8) = 3, which is value 15.
        var index = round((touchX - viewPadding - offsetX) / stepPixels).toInt()
        // Clamps to 0..stepCount-1, so a drag past either edge selects the first or last value.
        if (index < 0) index = 0
        if (index >= stepCount) index = (stepCount - 1).toInt()

        if (index != selectedIndex) {
            selectedIndex = index
            val value = minValue + selectedIndex * stepValue
            valueListener?.invoke(selectedIndex, value)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Each value gets an equal slot of the width inside the paddings, and ticks start half a
        // slot in.
        stepPixels = (width - 2 * viewPadding) / stepCount
        offsetX = stepPixels / 2
        var currentX = viewPadding + offsetX
        var index = 0

        while (currentX < width - viewPadding) {
            val isIntervalPoint = (index % tickInterval == 0) // Labelled point every tickInterval ticks
            val tickHeight = viewHeight.toFloat()
            val top: Float
            val bottom: Float

            // Labelled ticks are full height and carry a value label, which turns white when that
            // tick is selected; other ticks span the middle half of viewHeight.
            if (isIntervalPoint) {
                labelPaint.color = if (index == selectedIndex) Color.WHITE else labelColor
                top = 0f
                bottom = tickHeight
                tickRect.set(currentX, top, currentX + tickWidth, bottom)
                val currentValue = minValue + index * stepValue
                // Without a format the value is truncated to an integer; otherwise the float is
                // passed to String.format.
                val label = if (labelFormat == null) currentValue.toInt().toString() else labelFormat!!.format(currentValue)
                canvas.drawText(label, currentX, height - 20f, labelPaint)
            } else {
                val sub = tickHeight / 4f
                top = sub
                bottom = tickHeight - sub
                tickRect.set(currentX, top, currentX + tickWidth, bottom)
            }

            canvas.drawRoundRect(tickRect, tickWidth, tickWidth, if ((index == selectedIndex)) selectedPaint else tickPaint)
            currentX += stepPixels
            index++
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            // Down, move and up all update the selection and return true, so the view keeps
            // receiving the gesture.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                touchX = event.x
                updateSelection()
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

}
