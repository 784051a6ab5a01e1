package app.category

import app.book.RowEntity
import app.reflection.model.App

/** A bookmark row of the Bookmark list: title "Book ch:verse", verse text, formatted time and the mark itself. */
data class CategoryItem(val id: Int, val title: String, val note: String, val time: String, val mark: RowEntity) : App(id)
