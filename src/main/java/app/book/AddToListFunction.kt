package app.book

/**
 * Appends every string it receives to [list]; both kinds do the same.
 */
class AddToListFunction(
    private val kind: Int,
    private val list: ArrayList<String>
) : (String) -> Unit {
    /**
     * Mutates the list passed to the constructor, so its owner sees each line at once.
     */
    override fun invoke(line: String) {
        when (kind) {
            0 -> list.add(line)
            else -> list.add(line)
        }
    }
}
