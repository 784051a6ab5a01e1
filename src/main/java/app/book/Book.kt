package app.book

/**
 * Value type: equals, hashCode and copy cover all four fields, including lines (the verse count
 * of each chapter).
 */
data class Book(
    val id: String,
    val name: String,
    val chapterSize: Int,
    val lines: List<Int>
)
