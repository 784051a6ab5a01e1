/*
 * Adjusts the bottom image's margins as the scrolled content nears its end, so its bottom margin
 * grows to bottomMargin once scrolling reaches the end.
 */
package app.pray.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbetro.lannbible.module.pray.PrayActivity

class PrayScrollListener(
    val activity: PrayActivity,
    val scrollThreshold: Int,
    val sideMargin: Int,
    val bottomMargin: Int,
) : View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        val child = (activity.getViewBinding()).clContent.height
        // This is the distance left to scroll. For example, with threshold 100, bottomMargin 120,
        // content 2000, viewport 1000 and scrollY 950, remaining is 50 and the margin becomes 70.
        // Outside 0 to threshold the margin stays as it is.
        val remaining = child - v!!.height - scrollY
        if (remaining in 0..scrollThreshold) {
            (activity.getViewBinding())
                .ivBottom.layoutParams =
                (activity.getViewBinding())
                    .ivBottom.layoutParams.apply {
                        (this as ConstraintLayout.LayoutParams).setMargins(
                            sideMargin,
                            0,
                            sideMargin,
                            bottomMargin - remaining
                        )
                    }

        }
    }
}
