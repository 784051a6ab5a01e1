package app.book

/**
 * Value type: equals, hashCode and copy cover all four fields, including lines.
 */
data class Book(
    val id: String,
    val name: String,
    val chapterSize: Int,
    val lines: List<String>
)
