/*
 * Describes a class-kind structure with a fixed elementsCount; its element names are added one at
 * a time after construction. Name and index lookups go through the names list. The descriptor for
 * each element is generated lazily, with object kind, on first request. Equality and hashing use
 * the serial name and the set of element names, so order and duplicates do not matter.
 */
package app.serialization.builtins

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.CompositeDecoder

@OptIn(InternalSerializationApi::class, SealedSerializationApi::class)
class NamedSerialDescriptor(override val serialName: String, override val elementsCount: Int) :
    SerialDescriptor {
    /**
     * The list starts empty, and elementsCount is only a capacity hint. Lookups by index,
     * elementNames, equals, hashCode and toString all need addElement to have been called
     * elementsCount times first.
     */
    private val names = ArrayList<String>(elementsCount)

    fun addElement(name: String) {
        names.add(name)
    }

    override fun getElementName(index: Int): String = names[index]

    /**
     * indexOf gives -1 for an unknown name, which is mapped to UNKNOWN_NAME; for a duplicate name,
     * the first index wins.
     */
    override fun getElementIndex(name: String): Int =
        names.indexOf(name).takeIf { it >= 0 } ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

    override fun isElementOptional(index: Int): Boolean = false

    override val kind: SerialKind = StructureKind.CLASS

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    /**
     * Built once on first access, from the names present at that moment. For serial name Color and
     * element RED, the descriptor is named Color.RED.
     */
    val elementDescriptors: Array<SerialDescriptor> by lazy {
        Array(elementsCount) { buildSerialDescriptor(serialName + "." + getElementName(it), StructureKind.OBJECT) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false
        // The kind is compared by reference to CLASS, so a descriptor of any other kind is never
        // equal, even with the same name and elements.
        if (other.kind !== StructureKind.CLASS) return false
        if (serialName != other.serialName) return false
        // Comparing sets ignores order, so elements [a, b] match [b, a].
        if (this.elementNames.toSet() != other.elementNames.toSet()) return false
        return true
    }

    override fun hashCode(): Int {
        val hashCode = serialName.hashCode()
        var namesHash = 1
        // Adding up the hashes over the set does not depend on order, which matches equals; for
        // example, names {a, b} give 1 + hash(a) + hash(b) in either order.
        for (name in this.elementNames.toSet()) {
            namesHash += name.hashCode()
        }
        return hashCode * 31 + namesHash
    }

    override fun toString(): String {
        // For serial name Color with elements RED and GREEN, this prints Color(RED, GREEN).
        return this@NamedSerialDescriptor.elementNames.joinToString(
            separator = ", ",
            prefix = "$serialName(",
            postfix = ")"
        )
    }
}
