/*
 * Builds a SemaphoreSegment from the given index and previous segment with 0 as the third
 * argument, the same as SemaphoreSegmentFactoryA.
 */
package app.coroutines.sync

import kotlinx.coroutines.sync.SemaphoreSegment

object SemaphoreSegmentFactoryB : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(
        index: Long,
        previous: SemaphoreSegment?
    ): SemaphoreSegment {
        return SemaphoreSegment(
            index,
            previous,
            0
        )
    }
}
