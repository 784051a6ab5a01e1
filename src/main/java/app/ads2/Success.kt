/*
 * A successful AdResult with an optional value. Equality and hash depend only on that value, so
 * two Success instances with equal values, or both null, are equal.
 */
package app.ads2

class Success(
    val value: Any? = null
) : AdResult {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Success) {
            return false
        }
        return value == other.value
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Success(value=$value)"
}
