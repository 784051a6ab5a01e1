package app.books

import app.book.Chapter

class ChapterPreloader(
    private val viewModel: ReadingViewModel,
    private val settings: Chapter
) {
    /**
     * Suspends until loadChapter returns; the repository is created on first use.
     */
    suspend fun preload() {
        viewModel.repository.loadChapter(settings, false)
    }
}
