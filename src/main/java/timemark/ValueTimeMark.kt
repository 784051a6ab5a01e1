package timemark

import com.bumptech.glide.c_2
import kotlin.time.Duration
import kotlin.time.DurationUnit

@JvmInline
internal value class ValueTimeMark(private val reading: Long) : TimeMark, Comparable<ValueTimeMark> {
    override fun elapsedNow(): Duration = durationFrom(reading)

    companion object {
        fun durationFrom(startedAt: Long): Duration {
            val now = MonotonicTimeSource.read()
            // A saturated reading stands for an infinite mark
            return if (((startedAt - 1L) or 1L) == Long.MAX_VALUE) {
                -c_2.W(startedAt)
            } else {
                c_2.h0(now, startedAt, DurationUnit.NANOSECONDS)
            }
        }
    }

    override fun compareTo(other: ValueTimeMark): Int {
        val otherReading = other.reading
        // Difference this - other, saturated at infinite readings
        val difference = if (((otherReading - 1L) or 1L) == Long.MAX_VALUE) {
            if (reading == otherReading) Duration.ZERO else -c_2.W(otherReading)
        } else if (((reading - 1L) or 1L) == Long.MAX_VALUE) {
            c_2.W(reading)
        } else {
            c_2.h0(reading, otherReading, DurationUnit.NANOSECONDS)
        }
        // Only the sign of the difference is used.
        return difference.compareTo(Duration.ZERO)
    }

    override fun toString(): String = "ValueTimeMark(reading=$reading)"
}
