package app.functional

/**
 * Shared stateless action for when nothing should be added.
 */
object NullLambda : (SerialDescriptorBuilder) -> Unit {
    // Empty builder action: leaves the builder unchanged.
    override fun invoke(builder: SerialDescriptorBuilder) {
    }
}
