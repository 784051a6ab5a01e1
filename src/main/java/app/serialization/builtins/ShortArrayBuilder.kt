/*
 * A growable ShortArray buffer for decoding unsigned shorts. size counts the filled slots, and
 * data may hold spare capacity.
 */
package app.serialization.builtins

class ShortArrayBuilder: PrimitiveArrayBuilder() {
    var data = shortArrayOf()
    var size = 0

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            data = data.copyOf(capacity.coerceAtLeast(data.size * 2))
        }
    }

    override fun position(): Int = size

    override fun build(): Any {
        // The bits are reinterpreted, not converted, so a stored -1 becomes the UShort 65535.
        return data.copyOf(size).asUShortArray()
    }
}
