package app.guide

import com.garbetro.lannbible.module.guide.view.OSDispatchActivity

/**
 * The step value goes straight to setProgressWidth.
 */
class GuideStepCallback(private val activity: OSDispatchActivity, private val kind: Int) : (Int) -> Unit {
    // Every kind updates the progress the same way.
    override fun invoke(progress: Int) {
        activity.setProgressWidth(progress)
    }
}
