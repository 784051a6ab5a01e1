/*
 * Dispatches listener callbacks by index: 0, 2 and 5 do nothing, 4 calls onRewarded, and all
 * others call onClosed.
 */
package ad.display

import callback.BaseTask

class ListenerCallTask(val listener: BaseTask, val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0, 2, 5 -> { }
            1, 3 -> listener.onClosed()
            4 -> listener.onRewarded()
            else -> listener.onClosed()
        }
    }
}
