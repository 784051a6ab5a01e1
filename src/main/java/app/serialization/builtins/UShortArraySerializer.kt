/*
 * Serializes UShortArray as inline elements, each carried as a Short with the same 16 bits.
 * Decoding appends into a ShortArrayBuilder, whose build() reinterprets the filled part as a
 * UShortArray; encoding writes the first size entries in index order. UShortSerializer is passed
 * to the base class as the element serializer.
 */
package app.serialization.builtins

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

object UShortArraySerializer : PrimitiveArraySerializer(UShortSerializer) {

    override fun sizeOf(t: Any): Int {
        val s = (t as UShortArray).asShortArray()
        return s.size
    }

    override fun empty(): Any {
        val s = shortArrayOf()
        return s.asUShortArray()
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: Any, checkIndex: Boolean) {
        val temp = builder as ShortArrayBuilder
        // For example, the UShort 65535 arrives as the Short -1, and its bits are stored
        // unchanged.
        val input = decoder.decodeInlineElement(
            this@UShortArraySerializer.descriptor,
            index
        )
            .decodeShort()
        // This must come before the write so that index size is within data; the index argument is
        // used only by the decoder.
        temp.checkCapacity()
        temp.data[temp.size++] = input
    }

    override fun toBuilder(t: Any): Any {
        // Shares storage with the input. A 4-element array is copied into 10 slots by
        // ensureCapacity(10), while an array of 10 or more is used as it is.
        val collection = (t as UShortArray).asShortArray()
        return ShortArrayBuilder().apply {
            this.data = collection
            this.size = collection.size
            this.ensureCapacity(10)
        }
    }

    override fun writeContent(encoder: CompositeEncoder, content: Any, size: Int) {
        val temp = (content as UShortArray).asShortArray()
        for (i in 0..<size) {
            encoder.encodeInlineElement(this.descriptor, i).encodeShort(temp[i])
        }
    }


}
