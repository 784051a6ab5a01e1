package app.books

import app.database.ReaderHub

class BookmarkSaver(
    private val bookId: String,
    private val pageNumber: Int
) {
    /**
     * Each call adds one more, so two calls advance the position by two.
     */
    fun save() {
        // Advance the stored position for this book by one
        val position = ReaderHub.getCurrentPage(pageNumber, bookId) + 1
        ReaderHub.updatePosition(pageNumber, position, bookId)
    }
}
