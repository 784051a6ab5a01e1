/*
 * A growable LongArray buffer for decoding unsigned longs. size counts the filled slots, and data
 * may hold spare capacity.
 */
package app.serialization.builtins

class LongArrayBuilder : PrimitiveArrayBuilder() {
    var data: LongArray = longArrayOf()
    var size: Int = 0

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            data = data.copyOf(capacity.coerceAtLeast(data.size * 2))
        }
    }

    override fun position(): Int = size

    /**
     * asULongArray reinterprets the trimmed copy without changing any bits, so a stored -1 reads
     * as ULong.MAX_VALUE.
     */
    override fun build(): Any = data.copyOf(size).asULongArray()
}
