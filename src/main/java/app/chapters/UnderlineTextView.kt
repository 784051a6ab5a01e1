/*
 * A text view whose underlined flag turns the paint's underline bit on or off while leaving every
 * other paint flag as it was.
 */
package app.chapters

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A verse's text; underlined while the verse is selected. */
class UnderlineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    var underlined: Boolean = false
        set(value) {
            field = value
            // The OR sets only the underline bit, and the AND with its inverse clears only that
            // bit. Setting the flag to true twice leaves the flags unchanged.
            paintFlags = if (value) paintFlags or Paint.UNDERLINE_TEXT_FLAG else paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
}
