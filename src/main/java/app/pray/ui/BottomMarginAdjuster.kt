/*
 * When invoked, sets the input layout's bottom margin to 4 dp for mode 0 or 40 dp for any other
 * mode, converted by dpToPx.
 */
package app.pray.ui

import android.view.ViewGroup
import app.network.dpToPx
import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity

public class BottomMarginAdjuster(
    private val activity: PrayerReflectionsActivity,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        with(activity.viewBinding.inputLayout) {
            val dp = if (mode == 0) 4f else 40f
            val bottomMargin = activity.dpToPx(dp)
            // Reassigning layoutParams makes the view lay out again with the new margin.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                this.bottomMargin = bottomMargin
            }
        }
    }
}
