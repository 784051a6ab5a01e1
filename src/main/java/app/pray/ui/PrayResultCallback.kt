package app.pray.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.books.ReadingViewModel
import app.chapters.ReaderPageFragment
import app.database.ReaderHub

/**
 * Back from BibleReadingActivity: the reading tab reloads its pages at the chapter the player ended
 * on (current_chapter, its index among all chapters) and scrolls to the verse it reports
 * (current_verse, zero-based); the player always sets RESULT_CANCELED with the extras.
 */
class PrayResultCallback(private val fragment: ReaderPageFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val verse = result.data?.getIntExtra("current_verse", -1) ?: -1
        val chapter = result.data?.getIntExtra("current_chapter", -1) ?: -1
        fragment.pagerAdapter?.items?.getOrNull(chapter)?.let { ReaderHub.updatePosition(it.id, maxOf(verse, 0) + 1, it.bookId) }
        ReadingViewModel.loadBook(fragment.viewModel)
        if (verse >= 0) fragment.viewModel.scrollToLiveData.value = verse
    }
}
