/*
 * Yields chars from first toward last by a signed step, holding the position as an Int; the last
 * char is found by equality with finalElement, so it is returned once before hasNext turns false.
 */
package charrange

internal class CharRangeIterator(first: Char, last: Char, step: Int) : CharIterator() {
    private val finalElement: Int = last.toInt()
    private val step: Int = step
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasNext) first.toInt() else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextChar(): Char {
        val value = next
        // With first 'a', last 'c' and step 1 this returns a, b, then c, and the next call throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
