/*
 * Three-part version ordered by major, then minor, then patch. For example, 1.2.10 sorts after
 * 1.2.9 because major and minor tie and 10 exceeds 9.
 */
package app.ads2

data class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version> {
    fun compareWith(other: Version): Int {
        return compareValues(
            major,
            other.major
        ).takeIf { it != 0 } ?: compareValues(minor, other.minor).takeIf { it != 0 } ?: compareValues(
            patch,
            other.patch
        )
    }

    override fun compareTo(other: Version): Int {
        return compareWith(other)
    }

    override fun toString(): String {
        return "${major}.${minor}.${patch}"
    }
}
