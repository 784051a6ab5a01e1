package app.download

import app.book.Chapter
import app.database.ReaderHub

/** Steps the reading tab's chapter ([PlaybackController.chapterIndex] in the store's chapters) one on. */
fun PlaybackController.forwardState() {
    val last = (ReaderHub.store?.chapterJobs?.size ?: 0) - 1
    if (chapterIndex < last) chapterIndex++
}

/** Steps the reading tab's chapter one back. */
fun PlaybackController.backwardState() {
    if (chapterIndex > 0) chapterIndex--
}

/** The reading tab's pages: every chapter of every book, as ReadingViewModel.loadBook posts them. */
fun PlaybackController.getPages(): List<Chapter> = ArrayList(ReaderHub.store?.chapterJobs ?: emptyList())
