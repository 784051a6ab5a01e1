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

/** The pages around the chapter: the one before (if any), the chapter and the one after (if any). */
fun PlaybackController.getPages(): List<Chapter> {
    val chapters = ReaderHub.store?.chapterJobs ?: return emptyList()
    return ArrayList(chapters.subList(maxOf(0, chapterIndex - 1), minOf(chapters.size, chapterIndex + 2)))
}
