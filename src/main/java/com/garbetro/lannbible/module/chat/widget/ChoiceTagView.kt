/*
 * Lays out a list of strings as wrapping, single-line tag chips, with at most one selected.
 * setTags stores the list, and refreshTags rebuilds every child TextView, styling the one at
 * selectedIndex differently. Tapping a chip toggles its selection and rebuilds the chips again.
 * onTagSelectedListener fires only when a tag becomes selected, not when the selection is cleared.
 */
package com.garbetro.lannbible.module.chat.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.garbetro.lannbible.R
import app.network.dpToPx

class ChoiceTagView(context: Context, attrs: AttributeSet?) : FlexboxLayout(context, attrs, 0) {
    private var tags = listOf<String>()
    /**
     * Null means no chip is selected; getSelectedTag uses it directly as an index into tags.
     */
    var selectedIndex: Int? = null
    private var onTagSelectedListener: ((tag: String, index: Int) -> Unit)? = null

    /** Told the selected index and tag, both null once the selection is cleared. */
    var listener: ((index: Int?, tag: String?) -> Unit)? = null

    init {
        setFlexWrap(FlexWrap.WRAP)
        setJustifyContent(JustifyContent.FLEX_START)
        setAlignItems(AlignItems.FLEX_START)
    }

    fun getSelectedTag(): String? {
        return selectedIndex?.let { tags[it] }
    }

    fun setOnTagSelectedListener(callback: ((String, Int) -> Unit)) {
        onTagSelectedListener = callback
    }

    fun setTags(tagList: List<String>) {
        tags = tagList
        refreshTags()
    }

    fun refreshTags() {
        removeAllViews()
        // All children are recreated on each call, so each chip's captured isTagSelected reflects
        // the selection at build time.
        tags.forEachIndexed() { index, tag ->
            //根据 选中状态 然后修改颜色
            val isTagSelected = (index == selectedIndex)

            val textView = TextView(context).apply {
                text = tag
                //设置默认的padding
                setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setTextColor(if (isTagSelected) Color.parseColor("#009A53") else Color.parseColor("#333333"))
                background = if (isTagSelected)
                    ContextCompat.getDrawable(context, R.drawable.shape_top_choice_bg)
                else
                    ContextCompat.getDrawable(context, R.drawable.shape_top_normal_bg)

                // A long tag stays on one line and ends with an ellipsis rather than growing
                // taller.
                setSingleLine(true)
                this.ellipsize = TextUtils.TruncateAt.END
            }
            val layoutParams = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ).apply {
                setMargins(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
            }

            // Example: with selectedIndex 1, tapping chip 1 sets it to null with no callback;
            // tapping chip 2 sets it to 2 and calls back with that tag and 2.
            textView.setOnClickListener {
                if (isTagSelected) {
                    selectedIndex = null
                } else {
                    selectedIndex = index
                    onTagSelectedListener?.invoke(tag, index)
                }
                // A rebuild is needed because each chip's colours, background and click handler
                // were fixed when it was built.
                refreshTags()
            }
            addView(textView, layoutParams)
        }

    }

    companion object {
        const val DEFAULT_ARG = 0
    }
}
