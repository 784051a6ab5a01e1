package app.serialization.builtins

import app.functional.SerialDescriptor
import app.functional.SerialKind
import app.functional.StructureKind

class NamedSerialDescriptor(serialName: String, elementsCount: Int) :
    MapEntrySerializer(serialName, null, elementsCount) {

    override val kind: SerialKind = StructureKind.CLASS

    override fun getElementDescriptor(index: Int): SerialDescriptor {
        return elementDescriptors[index]
    }

    /**
     * Built lazily on first lookup, so constructing the descriptor does not build element
     * descriptors.
     */
    val elementDescriptors: Array<SerialDescriptor> by lazy(
        ElementDescriptorsInit(elementsCount, serialName, this)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is SerialDescriptor) return false
        // Equal only to CLASS descriptors with the same serial name and element names; element
        // types are not compared.
        if (other.kind !== StructureKind.CLASS) return false
        if (serialName != other.serialName) return false
        if (this.cachedSerialNames() != other.cachedSerialNames()) return false
        return true
    }

    override fun hashCode(): Int {
        val hashCode = serialName.hashCode()
        var namesHash = 1
        // A null element name contributes 0 to the hash.
        for (name in this.elementNames()) {
            namesHash = namesHash * 31 + (name?.hashCode() ?: 0)
        }
        return hashCode * 31 + namesHash
    }

    override fun toString(): String {
        return this@NamedSerialDescriptor.elementNames().joinToString(
            separator = ", ",
            prefix = "$serialName(",
            postfix = ")"
        )
    }
}
