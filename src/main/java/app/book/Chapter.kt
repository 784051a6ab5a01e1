/*
 * Plain value holder describing one chapter with its book and line count.
 */
package app.book

data class Chapter(
    val id: Int,
    val bookId: String,
    val bookName: String,
    val lineSize: Int,
)
