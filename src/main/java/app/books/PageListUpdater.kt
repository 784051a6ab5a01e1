/*
 * Works out which page to show for a book, then posts the pages, that page index and a page count
 * to the view model's LiveData. The index is the book's own page offset plus the page counts of
 * all books listed before it.
 */
package app.books

import app.book.Chapter
import app.book.NewRow
import app.database.ReaderHub

class PageListUpdater(
    val bookId: String,
    val pageCount: Int,
    val viewModel: ReadingViewModel
) : Function2<List<Chapter>, NewRow, Unit> {

    override fun invoke(list: List<Chapter>, row: NewRow) {
        val pages = list
        val currentPage = row
        // An empty constructor id falls back to the row's bookId, and a null there leaves the
        // search string empty.
        var searched = bookId
        if (searched.length <= 0) {
            val bookId = currentPage.bookId ?: ""
            searched = if (bookId.length > 0) bookId else ""
        }

        // A pageCount of exactly 1 is replaced by the row's chapter number.
        var pageNum = pageCount
        if (pageNum == 1) {
            val chapterNum = currentPage.chapter
            pageNum = if (chapterNum == 1) 1 else chapterNum
        }

        val store = ReaderHub.store
        val savedPage = if (store != null) {
            // No store or an empty book id gives page 0.
            if (searched.length == 0) {
                0
            } else {
                val bookPosition = store.bookmarks.indexOf(searched)
                if (bookPosition == 0) {
                    pageNum - 1
                } else {
                    // Sum the page counts of all books before this one
                    val position = bookPosition - 1
                    var total = 0
                    var position1 = 0
                    // For example, a book at index 2, notesCache entries 10 and 5, and pageNum 3
                    // give 15 + 2 = 17; a book missing from bookmarks (index -1) skips the loop
                    // and gives pageNum - 1.
                    while (position1 <= position) {
                        val cached = store.notesCache[position1]!!
                        val n = cached.toInt()
                        total += n
                        if (position1 == position) break
                        position1++
                    }
                    total + pageNum - 1
                }
            }
        } else {
            0
        }

        viewModel.pagesLiveData.postValue(pages)
        viewModel.currentPageLiveData.postValue(savedPage)

        // The page count is posted, as rowId - 1, only when rowId is above 1.
        if (currentPage.rowId > 1) {
            viewModel.pageCountLiveData.postValue(currentPage.rowId - 1)
        }
    }
}
