/*
 * Exposes a String-returning function as a KeyNamed and computes the key on each call.
 */
package app.ads2

internal class StringSupplierAdapter(
    private val function: () -> String,
) : KeyNamed {
    override fun keyName(): String {
        return function()
    }

    /**
     * Two adapters are equal only when they wrap equal function objects.
     */
    override fun equals(other: Any?): Boolean {
        return other is StringSupplierAdapter && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
