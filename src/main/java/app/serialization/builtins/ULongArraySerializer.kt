/*
 * Serializes ULongArray as a sequence of inline elements, each carried as a signed Long with the
 * same bits. Viewing the array with asLongArray lets LongArrayBuilder work on raw longs, and its
 * build() turns the filled part back into a ULongArray. ULongSerializer is passed to the base
 * class as the element serializer.
 */
package app.serialization.builtins

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object ULongArraySerializer : PrimitiveArraySerializer(ULongSerializer) {

    override fun sizeOf(t: Any): Int {
        val collection = (t as ULongArray).asLongArray()
        return collection.size
    }

    override fun empty(): Any {
        val temp = longArrayOf()
        return temp.asULongArray()
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Any,
        checkIndex: Boolean
    ) {
        val temp = builder as LongArrayBuilder

        // Each element is read through an inline-element decoder as a Long holding the unsigned
        // bits; for example, ULong.MAX_VALUE arrives as -1.
        val input = decoder.decodeInlineElement(
            this@ULongArraySerializer.descriptor,
            index
        )
            .decodeLong()

        // This must come before the write below, so that index size is within data; elements are
        // appended in the order they arrive.
        temp.checkCapacity()

        temp.data[temp.size++] = input
    }

    override fun toBuilder(t: Any): Any {
        // asLongArray shares storage with the input, so the builder keeps the caller's array
        // unless ensureCapacity(10) swaps in a larger copy, which happens when the array has fewer
        // than 10 elements.
        val collection = (t as ULongArray).asLongArray()
        return LongArrayBuilder().apply {
            this.data = collection
            this.size = collection.size
            this.ensureCapacity(10)
        }
    }

    override fun writeContent(encoder: CompositeEncoder, content: Any, size: Int) {
        val t = (content as ULongArray).asLongArray()
        // Writes only the first size entries, each as the Long with the same bits.
        for (i in 0..<size) {
            encoder.encodeInlineElement(this.descriptor, i).encodeLong(t[i])
        }
    }
}
