/*
 * Serializes FloatArray through PrimitiveArraySerializer, with FloatSerializer handling each
 * element. When decoding, readElement appends each float to a FloatArrayBuilder, whose build()
 * gives the result; toBuilder starts a builder from an existing array. When encoding, writeContent
 * writes the first size elements in index order.
 */
package app.serialization.builtins

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object FloatArraySerializer : PrimitiveArraySerializer(FloatSerializer) {

    override fun sizeOf(t: Any): Int {
        return (t as FloatArray).size
    }

    override fun empty(): Any {
        return floatArrayOf()
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Any, checkIndex: Boolean) {
        val temp = builder as FloatArrayBuilder
        val input = decoder.decodeFloatElement(
            this@FloatArraySerializer.descriptor,
            index
        )
        // This must run before the write below, which needs a free slot at index size.
        temp.checkCapacity()
        // Elements are stored in the order they arrive. index is passed only to the decoder and is
        // not used as the array position.
        temp.data[temp.size++] = input
    }

    override fun toBuilder(t: Any): Any {
        return FloatArrayBuilder().apply {
            // The builder receives the given array itself. ensureCapacity(10) swaps it for a
            // larger copy only when it is shorter than 10; for example, a 3-element array becomes
            // a 10-slot copy with size 3.
            this.data = (t as FloatArray)
            this.size = t.size
            this.ensureCapacity(10)
        }
    }

    override fun writeContent(encoder: CompositeEncoder, content: Any, size: Int) {
        val temp = content as FloatArray
        // Only indices below size are written, so any spare capacity at the end is skipped.
        for (i in 0..<size) {
            encoder.encodeFloatElement(
                this.descriptor,
                i,
                temp[i]
            )
        }
    }
}
