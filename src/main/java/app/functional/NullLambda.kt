package app.functional

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Shared stateless action for when nothing should be added.
 */
object NullLambda : (ClassSerialDescriptorBuilder) -> Unit {
    // Empty builder action: leaves the builder unchanged.
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
    }
}
