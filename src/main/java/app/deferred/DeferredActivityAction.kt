package app.deferred

import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import com.garbetro.lannbible.module.guide.view.PrivacyGuideActivity

/** Work held until the screen resumes: kind 7 closes the ad splash, kind 8 moves the privacy splash on to the main screen. */
class DeferredActivityAction(private val activity: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> (activity as OSDispatchActivity).finishSafely()
            else -> (activity as PrivacyGuideActivity).navigateToMain()
        }
    }
}
