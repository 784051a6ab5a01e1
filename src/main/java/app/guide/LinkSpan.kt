/*
 * A clickable text span that opens one of two legal pages in the activity, with the span's text as
 * the page title.
 */
package app.guide

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.util.ActivityUtils
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

class LinkSpan(
    private val activity: PrivacyGuideActivity,
    private val title: String,
    private val type: Int,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Type 0 opens the privacy page, and any other value opens the terms page.
        when (type) {
            0 -> ActivityUtils.openUrl(activity, title, "https://docs.example/legal/privacy.html")
            else -> ActivityUtils.openUrl(activity, title, "https://docs.example/legal/terms.html")
        }
    }

    /**
     * Super is not called, so the text keeps its own color and gets no link color. The span is
     * instead marked by an underline and fake bold.
     */
    override fun updateDrawState(paint: TextPaint) {
        paint.isUnderlineText = true
        paint.isFakeBoldText = true
    }
}
