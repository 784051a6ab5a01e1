/*
 * Each animation frame increments the shared frame counter, scrolls the content to the view's own
 * height when the selected index is 2 or more and the direction is negative, sets the top card to
 * the animated height and the bottom card to the remainder, then passes that height to the
 * fragment's layoutCards.
 */
package app.home

import android.animation.ValueAnimator
import com.garbetro.lannbible.widget.TodayHomeCardLayout
import kotlin.jvm.internal.Ref

/** Per-frame tick driving the card heights, the content scroll and the card layout. */
class CardHeightAnimator(
    val count: Ref.IntRef,
    val fragment: HomeFragment,
    val scrollDirection: Int,
    val topCard: TodayHomeCardLayout?,
    val bottomCard: TodayHomeCardLayout?,
    val animationId: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        count.element++
        val newCurrentHeight = animation.animatedValue as Int

        val selectedIdx = fragment.selectedIndex
        if (selectedIdx >= 2 && scrollDirection < 0) {
            val scroll = fragment.binding?.contentScroll
            if (scroll != null) {
                val newScrollX = 0
                val viewHeight = scroll.getHeight()
                scroll.smoothScrollTo(newScrollX, viewHeight)
            }
        }

        topCard?.apply {
            layoutParams.height = newCurrentHeight
            requestLayout()
        }
        bottomCard?.apply {
            // Both heights sum to expandedHeight plus collapsedHeight: with 600 and 200 and a
            // frame value of 450, the bottom card gets 350.
            layoutParams.height = fragment.expandedHeight - newCurrentHeight + fragment.collapsedHeight
            requestLayout()
        }
        fragment.layoutCards(true, animationId, scrollDirection, newCurrentHeight)
    }
}
