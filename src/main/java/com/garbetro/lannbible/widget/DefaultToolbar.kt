/*
 * Toolbar with a left icon and a title, both read from XML attributes, and a click callback for
 * the icon. The title can be changed later through setTitle and setTitleColor.
 */
package com.garbetro.lannbible.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.network.bindClickListener as bindClick
import com.garbetro.lannbible.R

class DefaultToolbar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    companion object {
        private val INITIAL_VALUE = 0x00
    }

    private val titleView: TextView
    var onLeftIconClick: (() -> Any?)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_default_toolbar, this, true)

        val ivLeft = findViewById<ImageView>(R.id.iv_left)
        titleView = findViewById(R.id.tv_title)

        if (null != attrs) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.styleableGroupC, 0, 0)
            // An unset left_icon gives resource id 0, which is still passed to setImageResource.
            val left = a.getResourceId(R.styleable.styleableGroupC_left_icon, INITIAL_VALUE)
            val title = a.getString(R.styleable.styleableGroupC_title)
            a.recycle()
            ivLeft.setImageResource(left)
            titleView.text = title
        }
        // The lambda reads onLeftIconClick at click time, so a handler assigned after construction
        // is used, and a null handler makes the tap do nothing.
        ivLeft.bindClick {
            onLeftIconClick?.invoke()
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTitleColor(color: Int) {
        titleView.setTextColor(color)
    }
}
