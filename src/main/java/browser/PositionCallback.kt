/*
 * Runnable that passes its 0-based position to the adapter's onPageSelected as a 1-based page
 * number.
 */
package browser

class PositionCallback(val owner: PageAdapter, val position: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.onPageSelected?.invoke(1 + position)
            else -> owner.onPageSelected?.invoke(1 + position)
        }
    }
}
