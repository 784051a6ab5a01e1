package app.download

import app.database.ReaderHub
import app.reading.ReadingCallback

/** Hands the chapter list of the loaded books to the view model, then runs [onChapterLoaded]. */
class ApiCallContinuation(private val owner: PlayerViewModel, private val onChapterLoaded: () -> Unit) {
    suspend operator fun invoke() {
        // Kind 6 sets the view model's items and current index, then calls onChapterLoaded.
        val chapters = ReaderHub.store?.chapterJobs ?: return
        ReadingCallback(6, owner, onChapterLoaded).invoke(ArrayList(chapters), null)
    }
}
