/*
 * Factory used where a segment constructor is needed. It builds a SemaphoreSegment from the given
 * index and previous segment, passing 0 as the third argument.
 */
package app.coroutines.sync

import kotlinx.coroutines.sync.SemaphoreSegment

object SemaphoreSegmentFactoryA : (Long, SemaphoreSegment?) -> SemaphoreSegment {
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
