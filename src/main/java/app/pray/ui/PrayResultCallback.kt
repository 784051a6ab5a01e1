package app.pray.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.books.ReadingViewModel
import app.chapters.ReaderPageFragment

/**
 * Back from BibleReadingActivity: the reading tab reloads its pages from the last read position and
 * scrolls to the verse the player reports (it always sets RESULT_CANCELED with the extras).
 */
class PrayResultCallback(private val fragment: ReaderPageFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        ReadingViewModel.loadBook(fragment.viewModel)
        val verse = result.data?.getIntExtra("current_verse", -1) ?: -1
        if (verse >= 0) fragment.viewModel.scrollToLiveData.value = verse
    }
}
