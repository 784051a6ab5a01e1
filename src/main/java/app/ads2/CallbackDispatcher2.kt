package app.ads2

import Z4.a_2
import Z4.e_2
import a5.n_2

// kind 0 forwards updated keys to a ConfigListener; any other kind forwards errors to an n_2 target
class CallbackDispatcher2(val target: Any, val kind: Int) {
    private fun ignoreError(event: e_2) {}

    private fun ignoreUpdate(batch: a_2) {}

    fun onUpdatedKeys(batch: a_2) {
        when (kind) {
            // Other kinds drop key updates silently.
            0 -> {
                val keys = batch.a
                (target as ConfigListener).onConfigChanged(keys)
            }
        }
    }

    fun dispatch(event: e_2) {
        when (kind) {
            // Kind 0 ignores errors entirely.
            0 -> return
            else -> {
                // The flag is set under the target's lock, but g runs after the lock is released.
                synchronized(target as n_2) { (target as n_2).d = true }
                (target as n_2).g(event)
            }
        }
    }
}
