/*
 * Encodes a primitive array as a list of its elements and decodes it back through a growable
 * builder. A subclass supplies the size, the empty array, its builder and the per-element read and
 * write. serialize writes sizeOf elements in one collection, and deserialize fills the builder
 * before build turns it into the array.
 */
package app.serialization.builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.listSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeCollection

/** Buffer that a primitive-array serializer fills while decoding. */
abstract class PrimitiveArrayBuilder {
    abstract fun ensureCapacity(capacity: Int)
    abstract fun position(): Int
    abstract fun build(): Any

    /**
     * Makes room for one more element past the current position: at position 3 it ensures capacity
     * 4.
     */
    fun checkCapacity() = ensureCapacity(position() + 1)
}

/** Serializer of a primitive array: a list of its elements, encoded and decoded without boxing. */
@OptIn(SealedSerializationApi::class)
abstract class PrimitiveArraySerializer(primitiveSerializer: KSerializer<*>) : KSerializer<Any> {
    final override val descriptor: SerialDescriptor =
        object : SerialDescriptor by listSerialDescriptor(primitiveSerializer.descriptor) {
            // The element type's serial name plus "Array", so "kotlin.Int" becomes
            // "kotlin.IntArray".
            override val serialName = primitiveSerializer.descriptor.serialName + "Array"
        }

    abstract fun sizeOf(t: Any): Int
    abstract fun empty(): Any
    abstract fun toBuilder(t: Any): Any
    abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Any, checkIndex: Boolean)
    abstract fun writeContent(encoder: CompositeEncoder, content: Any, size: Int)

    final override fun serialize(encoder: Encoder, value: Any) {
        val size = sizeOf(value)
        encoder.encodeCollection(descriptor, size) { writeContent(this, value, size) }
    }

    final override fun deserialize(decoder: Decoder): Any {
        val builder = toBuilder(empty()) as PrimitiveArrayBuilder
        // Decoded indices are offset by the builder's starting position, so elements land after
        // anything it already holds.
        val startIndex = builder.position()
        val composite = decoder.beginStructure(descriptor)
        // A sequential decoder gives the size up front, so capacity is reserved once and indices
        // need no check; otherwise indices arrive one by one until DECODE_DONE and readElement
        // checks each.
        if (composite.decodeSequentially()) {
            val size = composite.decodeCollectionSize(descriptor)
            builder.ensureCapacity(size)
            for (index in 0 until size) readElement(composite, startIndex + index, builder, false)
        } else {
            while (true) {
                val index = composite.decodeElementIndex(descriptor)
                if (index == CompositeDecoder.DECODE_DONE) break
                readElement(composite, startIndex + index, builder, true)
            }
        }
        // The structure is closed before the builder is turned into the array.
        composite.endStructure(descriptor)
        return builder.build()
    }
}
