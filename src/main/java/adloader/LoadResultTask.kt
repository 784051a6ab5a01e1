package adloader

import ad.display.AdDisplay
import app.ads2.Cancellable
import callback.BaseTask
import kotlin.jvm.internal.Ref

/** The interstitial show's result on the main thread: the handle is cleared and load tracking ended, then kind 1 reports shown and kind 0 failure. */
class LoadResultTask(
    private val result: Ref.ObjectRef<Cancellable?>,
    private val startTime: Long,
    private val callback: BaseTask,
    private val kind: Int
) : Runnable {
    override fun run() {
        result.element = null
        AdDisplay.loadTracker.recordLoadEnd(startTime)
        if (kind == 1) callback.onShown() else callback.onFailure()
    }
}
