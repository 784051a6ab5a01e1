/*
 * Unless the stored time under cacheKey falls today, animates the background view at index title
 * from 0 to 1 over 1.5 seconds, then stamps the time.
 */
package app.home

import android.animation.ValueAnimator
import android.text.format.DateUtils
import android.view.animation.AccelerateInterpolator
import animation.AnimatorUpdateHandler
import app.network.PreferenceStore

/** Plays the card background animation at most once a day per key. */
suspend fun TodayCardAnimationTask(
    cacheKey: String,
    fragment: HomeFragment,
    title: Int,
) {
    val ds = PreferenceStore.secondaryInstance
    if (DateUtils.isToday(ds.readLong(cacheKey, 0L))) return

    val imageView = fragment.cardBgViews[title]
    ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = AccelerateInterpolator()
        addUpdateListener(AnimatorUpdateHandler(imageView, 0))
        duration = 1500L
        start()
    }
    // Written when the animation starts, not when it ends.
    ds.writeLong(cacheKey, System.currentTimeMillis())
}
