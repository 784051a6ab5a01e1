/*
 * Builds lifecycle log messages for kinds 0 and 1, or ends OSDispatchActivity's progress for the
 * rest; only the final branch cancels the animator first.
 */
package app.guide

import app.keepalive.TagSupplier
import app.network.ignoreTag as onTag
import app.util.cancelSafely
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity

class GuideActivityAction(private val activity: OSDispatchActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        // Newlines are stripped so the animator description fits one log line; a null animator
        // prints as null.
        0 -> "onPause, pbAnimator=${activity.animator.toString().replace("\n", "")}"

        1 -> "onResume, pbAnimator=${activity.animator.toString().replace("\n", "")}"

        2 -> {
            OSDispatchActivity.logAdReady(true)
            activity.registerNotificationListener()
            Unit
        }

        else -> {
            activity.animator?.cancelSafely()
            activity.animator = null
            onTag(TagSupplier(8), TagSupplier(9))
            activity.registerNotificationListener()
            Unit
        }
    }
}
