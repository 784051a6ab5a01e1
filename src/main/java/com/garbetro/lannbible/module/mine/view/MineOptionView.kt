/*
 * Builds a settings row by inflating view_mine_option_item into itself, then filling its icon,
 * label and right icon from the MineOptionView XML attributes.
 */
package com.garbetro.lannbible.module.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetro.lannbible.R

class MineOptionView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mine_option_item, this, true)

        val icon = findViewById<ImageView>(R.id.icon)
        val labelText = findViewById<TextView>(R.id.label_text)
        val rightIcon = findViewById<ImageView>(R.id.right_icon)

        // When there are no XML attributes, the inflated views keep their layout defaults.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MineOptionView, 0, 0)
            // The indices are positions in the styleable array. A missing icon gives 0 and a
            // missing label gives null.
            val iconResId = typedArray.getResourceId(1, 0)
            val labelTextString = typedArray.getString(2)
            val rightIconInvisible =
                typedArray.getBoolean(0, false)

            typedArray.recycle()

            icon.setImageResource(iconResId)
            labelText.text = labelTextString

            // INVISIBLE, unlike GONE, keeps the right icon's space in the row.
            if (rightIconInvisible) {
                rightIcon.visibility = View.INVISIBLE
            } else {
                rightIcon.visibility = View.VISIBLE
            }
        }
    }
}
