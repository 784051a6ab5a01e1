/*
 * Value type holding one row's text with its book and chapter.
 */
package app.book

data class Row(
    val id: Int,
    val bookId: String,
    val chapter: Int,
    val content: String
)
