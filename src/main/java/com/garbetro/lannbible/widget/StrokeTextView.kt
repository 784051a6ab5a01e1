/*
 * Text view that paints an outline beneath its normal text. onDraw strokes each laid-out line with
 * a separate paint, then lets the base class draw the filled text on top. The outline colour and
 * width come from XML attributes and default to black and 6.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garbetro.lannbible.R
import app.network.PreferenceStore

class StrokeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs, 0) {

    private var strokeWidth: Float = 6f // 描边宽度
    private var strokeColor: Int = Color.BLACK // 描边颜色

    private val strokePaint: Paint = Paint()

    init {
        // 解析自定义属性，如描边宽度和颜色
        attrs?.let {
            val styledAttributes: TypedArray = context.obtainStyledAttributes(it, R.styleable.styleableGroupG)
            strokeColor = styledAttributes.getColor(R.styleable.styleableGroupG_strokeColor, Color.BLACK)
            // getDimension returns pixels, so the default width is 6 px.
            strokeWidth = styledAttributes.getDimension(R.styleable.styleableGroupG_strokeWidth, 6f)
            styledAttributes.recycle()
        }

        // 配置描边的 Paint
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeMiter = 10f
    }

    override fun onDraw(canvas: Canvas) {
        try {
            val text: String = text.toString()

            // 配置描边的颜色和宽度
            strokePaint.strokeWidth = strokeWidth
            strokePaint.color = strokeColor
            // Size and typeface are copied on every draw, so the outline follows later changes to
            // the text style.
            strokePaint.textSize = textSize
            strokePaint.typeface = typeface
            // Left alignment matches getLineLeft, which supplies each line's left edge as the x
            // origin.
            strokePaint.textAlign = Paint.Align.LEFT

            // 遍历每一行文本进行描边绘制
            val textLayout: Layout? = layout
            if (null != textLayout) {
                for (i in 0 until textLayout.lineCount) {
                    // Each line is cut from the text by its layout offsets and drawn at that
                    // line's baseline.
                    val line: String = text.substring(textLayout.getLineStart(i), textLayout.getLineEnd(i))
                    canvas.drawText(line, textLayout.getLineLeft(i), textLayout.getLineBaseline(i).toFloat(), strokePaint)
                }
            }
        } catch (e: Throwable) {
            // A failure while stroking is logged, and the filled text is still drawn.
            PreferenceStore.logError(e)
        }
        // 让父类绘制原本的文字（填充样式）
        super.onDraw(canvas)
    }

}
