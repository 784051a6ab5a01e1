package app.category

import app.book.RowWithContent
import app.reflection.model.Category

/** A note row of the Note list: title "Book ch:verse", note content, verse text, formatted time and the row. */
data class CategoryGroup(val id: Int, val title: String, val content: String, val note: String, val time: String, val row: RowWithContent) : Category(id)
