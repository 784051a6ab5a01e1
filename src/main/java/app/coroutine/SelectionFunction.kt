package app.coroutine

/**
 * The feedback tag listener (kind 5). Nothing in the project tells what it did besides being
 * called; the chosen tag is read from the tag view when feedback is submitted.
 */
class SelectionFunction(val kind: Int) : (String, Int) -> Unit {
    override fun invoke(tag: String, index: Int) = Unit
}
