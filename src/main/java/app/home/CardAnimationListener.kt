/*
 * Keeps the two cards at the given cardViews indices disabled while an animation runs, then
 * re-enables them and calls onEnd; an index outside the list is skipped by getOrNull.
 */
package app.home

import android.animation.Animator
import app.network.cache

class CardAnimationListener(
  public val `$holder`: HomeFragment,
  public val leftCard: Int,
  public val rightCard: Int,
  public val onEnd: () -> Unit,
) : Animator.AnimatorListener {
  public override fun onAnimationStart(animation: Animator) {
    `$holder`.cardViews.getOrNull(leftCard)?.isEnabled = false
    `$holder`.cardViews.getOrNull(rightCard)?.isEnabled = false
  }

  public override fun onAnimationEnd(animation: Animator) {
    `$holder`.cardViews.getOrNull(leftCard)?.isEnabled = true
    `$holder`.cardViews.getOrNull(rightCard)?.isEnabled = true
    onEnd()
    cache
  }

  /**
   * Animator also calls onAnimationEnd after a cancel, so on a cancel onEnd runs twice and the
   * cards are re-enabled by that later call.
   */
  public override fun onAnimationCancel(animation: Animator) {
    onEnd()
  }

  public override fun onAnimationRepeat(animation: Animator) {
  }
}
