package charrange

// CharProgression's constructor is internal to the stdlib, so the range keeps its own bounds.
class CharRange(val first: Char, val last: Char) : ClosedRange<Char>, Iterable<Char> {
    override val start: Char get() = first
    override val endInclusive: Char get() = last

    override fun isEmpty(): Boolean = first > last

    override fun iterator(): CharIterator = CharRangeIterator(first, last, 1)

    companion object {
        init {
            // An empty range is built on class load; the instance is not kept
            CharRange('\u0001', '\u0000')
        }
    }

    /**
     * All empty ranges are equal whatever their bounds, and all hash to -1.
     */
    override fun equals(other: Any?): Boolean =
        other is CharRange && (first > last && other.first > other.last ||
                first == other.first && last == other.last)

    /**
     * For example, 'a'..'b' gives 31*97+98 = 3105.
     */
    override fun hashCode(): Int =
        if (first > last) -1 else 31 * first.toInt() + last.toInt()

    override fun toString(): String = "$first..$last"
}
