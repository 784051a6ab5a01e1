/*
 * Card container that routes a click by where the press began: below the top zone it goes to
 * contentClick, and inside the zone it goes to the default click handling.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.network.dipToPx

class TodayHomeCardLayout(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    var contentClick: ((View) -> Unit)? = null

    // 顶部 0..touchZoneTop 范围内按下的点击不分发给 contentClick
    private val touchZoneTop = dipToPx(context,60f)

    // 由 ACTION_DOWN 的落点决定, performClick 时据此决定是否分发 contentClick
    private var contentAreaTouched = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            // 记录按下点是否落在顶部区域之下
            contentAreaTouched = event.y > touchZoneTop
        }
        return super.onTouchEvent(event)
    }

    // 按下点在内容区时交给 contentClick 处理, 否则走默认点击
    override fun performClick(): Boolean  {
        // contentAreaTouched starts true, so a performClick with no prior press goes to
        // contentClick; a null contentClick still consumes the click.
        return if (contentAreaTouched) {
            contentClick?.invoke(this)
            true
        } else {
            super.performClick()
        }
    }
}
