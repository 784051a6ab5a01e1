package com.garbetro.lannbible.module.pray.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * This week's prayer record on the result screens: Sunday to Saturday, a day marked (selected)
 * when it has a record. The data are Calendar.DAY_OF_WEEK values (1 Sunday .. 7 Saturday).
 */
class LayoutPrayerRecordView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        orientation = HORIZONTAL
        for (day in listOf("S", "M", "T", "W", "T", "F", "S")) {
            addView(TextView(context).apply {
                text = day
                gravity = Gravity.CENTER
                setTextColor(Color.GRAY)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun setThisWeekData(days: List<Int>) {
        for (i in 0 until childCount) {
            val done = (i + 1) in days
            getChildAt(i).isSelected = done
            (getChildAt(i) as TextView).setTextColor(if (done) Color.parseColor("#FFFF9800") else Color.GRAY)
        }
    }
}
