package com.garbetro.lannbible.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garbetro.lannbible.R

class LibOutTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet, 0) {

    // 描边宽度
    private var outlineWidth: Float = 0f

    // 描边颜色
    private var outlineColor: Int = Color.BLACK

    // 记录下最初TextColor的颜色
    private val originalTextColor = this.currentTextColor

    // 记录下是不是正在画描边
    private var drawingOutline = false

    /**
     * setTextColor inside onDraw requests invalidation; ignoring it while the outline is drawn
     * avoids a redraw loop.
     */
    override fun invalidate() {
        if (drawingOutline) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // An outline colour equal to the text colour would be invisible, so plain drawing is used;
        // the default outline colour is the text colour, so the outline is off unless the
        // attribute is set.
        if (outlineWidth <= 0 || outlineColor == originalTextColor) {
            super.onDraw(canvas)
            return
        }
        drawingOutline = true
        val paint1 = paint

        // 设置画笔为描边模式draw outline mode
        paint1.style = Paint.Style.STROKE
        //描边宽度
        paint1.strokeWidth = outlineWidth
        //描边颜色为字体描边颜色
        setTextColor(outlineColor)
        //保存canvas上下文 save canvas context
        canvas.save()

        // 24 offset passes (count 0, 15, ..., 345), each drawing the text shifted by outlineWidth
        // and shifted back.
        var count = 0
        while (count < 360) {
            // 往周围偏移一个单位描边宽度，像周围扩张描绘一圈字体
            // offset a unit outlinwWidth to all drection in order to draw font to all direction
            canvas.translate((Math.cos(Math.toRadians(count.toDouble())) * outlineWidth).toFloat(), (Math.sin(Math.toRadians(count.toDouble())) * outlineWidth).toFloat())
            super.onDraw(canvas) // 根据原来的逻辑绘制描边文字 draw outlined text with original logic
            //移回原来位置 move back to original position
            canvas.translate((Math.cos(Math.toRadians(count.toDouble())) * -outlineWidth).toFloat(), (Math.sin(Math.toRadians(count.toDouble())) * -outlineWidth).toFloat())
            count += 15
        }
        //还原上下文 restore context
        canvas.restore()

        //描边end
        paint1.style = Paint.Style.FILL

        // 画完了step 1，把画笔颜色还原
        setTextColor(originalTextColor)
        //画描边完成
        super.onDraw(canvas)

        drawingOutline = false
        //如果颜色相同或者描边一个单位不描边
    }

    init {
        if (attributeSet != null) {
            //获取描边颜色
            var a = context.obtainStyledAttributes(attributeSet, R.styleable.styleableGroupD)
            outlineColor = a.getColor(
                R.styleable.styleableGroupD_tim_outline_color,
                currentTextColor
            ) //描边颜色 outline Color defualt text Color
            outlineWidth =
                a.getDimension(R.styleable.styleableGroupD_tim_outline_width, 0f) //描边宽度 outline stroke width default 0
            // 根据边宽重新设置padding
            // 防止描边出现缺失
            val ps = this.paddingStart + outlineWidth.toInt()
            val pt = this.paddingTop + outlineWidth.toInt()
            val pe = this.paddingEnd + outlineWidth.toInt()
            val pb = this.paddingBottom + outlineWidth.toInt()
            // Padding grows by outlineWidth on each side so the shifted copies are not clipped.
            this.setPadding(ps, pt, pe, pb)
            a.recycle()
        }
    }
}
