/*
 * Wraps a System.nanoTime reading as a TimeMark, measuring elapsed time and ordering marks with
 * saturating arithmetic so that the extreme Long readings act as infinite marks.
 */
package timemark

import kotlin.time.Duration
import kotlin.time.Duration.Companion.INFINITE
import kotlin.time.TimeMark
import kotlin.time.toDuration
import kotlin.time.DurationUnit

@JvmInline
internal value class ValueTimeMark(private val reading: Long) : TimeMark, Comparable<ValueTimeMark> {
    override fun elapsedNow(): Duration = durationFrom(reading)

    companion object {
        // The check matches only Long.MAX_VALUE and Long.MIN_VALUE, since MIN_VALUE - 1 wraps to
        // MAX_VALUE; a mark at MAX_VALUE reports -INFINITE elapsed.
        fun durationFrom(startedAt: Long): Duration {
            val now = System.nanoTime()
            // A saturated reading stands for an infinite mark
            return if (((startedAt - 1L) or 1L) == Long.MAX_VALUE) {
                -infinityOfSign(startedAt)
            } else {
                saturatingOriginsDiff(now, startedAt, DurationUnit.NANOSECONDS)
            }
        }
    }

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        // Difference this - other, saturated at infinite readings
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            // Equal infinite readings compare equal; any other reading sorts below a MAX_VALUE
            // mark and above a MIN_VALUE one.
            if (reading == otherReading) Duration.ZERO else -infinityOfSign(otherReading)
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            infinityOfSign(reading)
        } else {
            saturatingOriginsDiff(reading, otherReading, DurationUnit.NANOSECONDS)
        }
        return difference.compareTo(Duration.ZERO)
    }

    override fun toString(): String = "ValueTimeMark(reading=$reading)"
}

private fun infinityOfSign(value: Long): Duration = if (value < 0) -INFINITE else INFINITE

// Difference of two finite readings; an overflow saturates to the infinity of its sign
private fun saturatingOriginsDiff(origin1: Long, origin2: Long, unit: DurationUnit): Duration {
    val result = origin1 - origin2
    // Overflow occurs when the result's sign differs from origin1's and matches origin2's; 5 -
    // (MIN_VALUE + 1) wraps negative and becomes INFINITE.
    return if ((result xor origin1) and (result xor origin2).inv() < 0) infinityOfSign(-origin2) else result.toDuration(unit)
}
