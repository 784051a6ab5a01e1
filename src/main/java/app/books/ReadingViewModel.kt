package app.books

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import animation.CallbackDispatcher
import app.book.Chapter
import app.book.NewRow
import app.daily.DailyAction
import app.database.CacheLastRead
import app.database.ReadTimeReporter
import app.database.ReaderHub
import app.download.PlaybackController
import app.download.PlaybackState
import app.event.EventBus
import app.session.SessionTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadingViewModel(application: Application) : AndroidViewModel(application) {
    // LiveData to hold the list of pages
    val pagesLiveData = MutableLiveData<List<Chapter>>()

    // LiveData for the current page being viewed
    val currentPageLiveData = MutableLiveData<Int>()

    // LiveData for the total number of pages
    val pageCountLiveData = MutableLiveData<Int>()

    /** Reading time tracking **/
    var startTimeMillis: Long = 0L
    var isReading = false



    // Repository instance
    val repository by lazy { PlaybackController.instance }

    val readStateLiveData = MutableLiveData(PlaybackState.PAUSE)

    val tickRunnable = CallbackDispatcher(this, 24)

    val progressLiveData = MutableLiveData(0.0f)

    /** The pages' title, the chapter shown and the verse to scroll to. */
    val titleLiveData = MutableLiveData<String>()
    val chapterLiveData = MutableLiveData<Chapter?>()
    val scrollToLiveData = MutableLiveData<Int>()

    /** Posts each playback state of the repository, whatever thread it comes from. */
    val listener: (PlaybackState) -> Unit = { readStateLiveData.postValue(it) }

    companion object {
        @JvmStatic
        fun loadBook(viewModel: ReadingViewModel) {
            // The empty bookId and count of 1 make PageListUpdater take the book and page from the
            // loaded row.
            viewModel.viewModelScope.launch {
                val bookId = ""
                val startPage = 1
                val pageCount = 1
                val pageUpdater = PageListUpdater(bookId, startPage, viewModel)
                // With no store, nothing is loaded and no LiveData is posted.
                ReaderHub.store?.let { repo ->
                    withContext(Dispatchers.IO) {
                        CacheLastRead(bookId, startPage, pageCount, repo) { l, r -> pageUpdater(l, r) }()
                    }
                }
            }
        }
    }

    fun updateBookmark(bookId: String, pageNumber: Int) = BookmarkSaver(bookId, pageNumber).save()

    fun preLoadChapters(chapter: Chapter) {
        // loadChapter reads the audio database, which Room refuses on the main thread.
        viewModelScope.launch(Dispatchers.IO) { ChapterPreloader(this@ReadingViewModel, chapter).preload() }
    }

    /** Call when reading UI appears — records start time. */
    fun startReading() {
        // Repeated calls keep the first start time, so elapsed time is not reset.
        if (isReading) return
        isReading = true
        startTimeMillis = System.currentTimeMillis()
        // Record the session start the first time reading begins
        if (SessionTracker.startTime < 0) {
            SessionTracker.startTime = System.currentTimeMillis()
        }
        SessionTracker.enter_flow = true
    }

    /** Call when reading UI disappears — accumulates elapsed reading time. **/
    fun stopReading() {
        // Without a matching startReading this does nothing.
        if (!isReading) return
        isReading = false
        // 86,400,000 ms is 24 × 60 × 60 × 1000. A longer span records no action, time or progress.
        val elapsed = System.currentTimeMillis() - startTimeMillis
        // Ignore elapsed times longer than a day
        if (elapsed > 86_400_000L) return

        // Record the daily read action
        ViewBindings.record(DailyAction.READ_PAGE)

        ReaderHub.store?.let { b ->
            b.readStartTime += elapsed
            // This scope is not tied to the ViewModel, so the report keeps running after it is
            // cleared.
            CoroutineScope(Dispatchers.IO).launch {
                ReadTimeReporter(b)()
            }
        }

        // Persist reading progress
        viewModelScope.launch {
            // Runs in viewModelScope and is cancelled if the ViewModel is cleared first.
            ReaderHub.store?.saveProgress()
        }
        EventBus.channel("readDurationChange").postValue(0x01)
    }

}
