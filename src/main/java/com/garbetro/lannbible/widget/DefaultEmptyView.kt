/*
 * Empty-state layout whose message text comes from an XML attribute.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbetro.lannbible.R

class DefaultEmptyView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_default_empty_view, this, true)
        val tv = findViewById<TextView>(R.id.tv_info)

        // Without attrs the layout's own text stays; with attrs but no tab_title value, getString
        // returns null and the text is cleared.
        if (null != attrs) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.styleableGroupB, 0, 0)
            val text = a.getString(R.styleable.styleableGroupB_tab_title)
            a.recycle()
            tv.text = text
        }
    }
}
