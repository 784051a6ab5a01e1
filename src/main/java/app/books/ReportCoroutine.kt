/*
 * Passes the arguments on in the order position, position, then title.
 */
package app.books

import app.database.ReaderHub

internal suspend fun reportCoroutine(title: String, chapterCount: Int, chapterUrl: Int) {
    ReaderHub.updatePosition(chapterCount, chapterUrl, title)
}
