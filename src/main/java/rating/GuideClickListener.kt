/*
 * Adapts a view click to the dialog's onClick. Every index value makes the same call, so the
 * action depends only on the clicked view's id.
 */
package rating

import android.view.View

class GuideClickListener(val guide: FiveStarGuideDialog, val index: Int) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (index) {
            0 -> {
                guide.onClick(p1)
            }

            1 -> {
                guide.onClick(p1)
            }

            else -> {
                guide.onClick(p1)
            }
        }
    }
}
