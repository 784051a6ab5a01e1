/*
 * Asks ReaderHub for the groups of the chapter's book and id, and sends the result to a
 * ResultHandler tagged 1.
 */
package app.home2

import app.book.Chapter
import app.database.ReaderHub

class ContentSyncer(private val repository: Chapter, private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val callback = ResultHandler(owner, 1)
        ReaderHub.fetchGroups(repository.bookId, repository.id, callback)
    }
}
