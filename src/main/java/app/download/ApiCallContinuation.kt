package app.download

import app.reading.ChapterCallback
import app.database.VerseListLoader

/** Starts a [VerseListLoader] load with a callback bound to the view model and [onChapterLoaded]. */
class ApiCallContinuation(private val owner: PlayerViewModel, private val onChapterLoaded: () -> Unit) {
    suspend operator fun invoke() {
        // The loader reports back through this callback, which carries onChapterLoaded.
        VerseListLoader.load(ChapterCallback(6, owner, onChapterLoaded))
    }
}
