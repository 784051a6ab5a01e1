/*
 * A growable float buffer used during decoding. data holds the capacity, size counts the filled
 * slots, and build() returns a copy trimmed to size.
 */
package app.serialization.builtins

class FloatArrayBuilder : PrimitiveArrayBuilder() {
    var data: FloatArray = floatArrayOf()
    var size = 0

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // The array grows to at least double its length; for example, with 10 slots a request
            // for 11 gives 20.
            data = data.copyOf(capacity.coerceAtLeast(data.size * 2))
        }
    }

    override fun position(): Int = size

    override fun build(): Any = data.copyOf(size)


}
