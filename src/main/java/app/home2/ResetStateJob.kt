/*
 * Requests the note list from ReaderHub and delivers it to a ResultHandler tagged 0.
 */
package app.home2

import app.database.ReaderHub

class ResetStateJob(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val callback = ResultHandler(owner, 0)
        ReaderHub.fetchNoteList(callback)
    }
}
