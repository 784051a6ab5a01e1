package app.download

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.widget.Toast
import app.book.Chapter
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerViewModel : ViewModel() {

    companion object {
        var instance: PlayerViewModel? = null
    }

    var items: List<Chapter>? = null
    var index = -1
    val liveBooks = MutableLiveData<List<*>>()
    var bookId = ""
    val playingLive = MutableLiveData(false)
    val stateLive = MutableLiveData<PlaybackState>(PlaybackState.PAUSE)
    /**
     * All view models share one controller, so its listeners list gains an entry for each
     * instance.
     */
    val controller = PlaybackController.instance
    var chapterIndex = 0
    var pageOffsets: IntArray = IntArray(0)
    val progressLive = MutableLiveData(0)
    val sleepLive = MutableLiveData(0)
    val statusLive = MutableLiveData(DownloadStatus.STOP)
    val playbackState get() = stateLive
    /** Downloads completed since the last connectivity change. */
    val completedCount = MutableLiveData(0)
    var lastBookId = ""
    var bookPosition: Chapter? = null
    /** The chapter the activity was opened for; its title follows it. */
    var currentItem: Chapter? = null
    val downloadListener = DownloadListener(this, 1)
    val listener get() = downloadListener

    init {
        // postValue lets this listener be called from any thread.
        val stateListener: (PlaybackState) -> Unit = { state ->
            stateLive.postValue(state)
            playingLive.postValue(state == PlaybackState.PLAYING)
            // At the end of a chapter, looping starts it again; otherwise the next chapter plays.
            if (state == PlaybackState.END) {
                if (controller.looping) controller.player.seekTo(0L) else onPlaybackEnd()
            }
        }
        controller.listeners.add(stateListener)
        // The listener is invoked once immediately, so the LiveData start from the controller's
        // current state rather than waiting for a change.
        stateListener.invoke(controller.state)
    }

    fun selectIndex(position: Int) {
        // An out-of-range position or a null list says there is no chapter before or after, and
        // index is left unchanged.
        val book = items?.getOrNull(index = position)
        if (book == null) {
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(BibleApplication.get(), if (position < 0) R.string.messageFirstChapter else R.string.messageLastChapter, Toast.LENGTH_SHORT).show()
            }
            return
        }
        index = position
        bookPosition = book
        currentItem = book
        loadBook(book.id, book.bookId)
    }

    fun loadBook(chapter: Int, bookId: String) {
        this.bookId = bookId
        chapterIndex = chapter
        // The chapter sync, the status refresh and the book load run as separate coroutines with
        // no ordering between them.
        CoroutineScope(Dispatchers.IO).launch {
            SyncProgressContinuation(this@PlayerViewModel, false).invoke()
        }
        refreshStatus()
        CoroutineScope(Dispatchers.IO).launch {
            LoadBookContinuation(bookId, chapter, this@PlayerViewModel).invoke()
        }
    }

    fun playNext() {
        // With a chapter list present, this steps forward directly. Otherwise it loads the list
        // first and then steps forward via ChapterStepper.
        if (!items.isNullOrEmpty()) {
            selectIndex(index + 1)
        } else {
            val pVar = ChapterStepper(this, 1)
            viewModelScope.launch {
                ApiCallContinuation(this@PlayerViewModel, pVar).invoke()
            }
        }
    }

    fun onPlaybackEnd() = playNext()

    /** Loads the chapter list, so prev/next can step through it, and the current chapter's audio. */
    suspend fun init() {
        ApiCallContinuation(this) {}.invoke()
        // The list has found the chapter the activity was opened for, so its audio loads now.
        SyncProgressContinuation(this, false).invoke()
    }

    fun refreshStatus() {
        CoroutineScope(Dispatchers.IO).launch {
            LoadStatusContinuation(this@PlayerViewModel).invoke()
        }
    }

    fun findCurrentIndex() {
        // Matching uses bookId and chapterIndex. With no match, index and bookPosition keep their
        // previous values.
        val chapters = items ?: return
        for ((i, chapter) in chapters.withIndex()) {
            if (chapter.bookId == bookId && chapter.id == chapterIndex) {
                index = i
                bookPosition = chapter
                return
            }
        }
    }

    /** Decodes the current item's page offsets once, falling back to a single zero offset. */
    fun loadPageOffsets() {
        val item = controller.currentItem
        pageOffsets = if (item != null) {
            // The offsets are decoded once and cached on the item, and later calls reuse the
            // cached array.
            if (item.offsets == null) {
                item.offsets = Gson().fromJson(item.tl, IntArray::class.java)
            }
            item.offsets ?: intArrayOf(0)
        } else {
            intArrayOf(0)
        }
    }

    /**
     * Pauses downloads, clears their stop reason, detaches the download listener and resets the
     * download status to `STOP` and the sleep value to 0.
     */
    fun release() {
        val manager = PrefsHolder.defaultInstance
        manager.pauseDownloads()
        // A null id applies stop reason 0 to every download.
        manager.setStopReason(null, 0)
        manager.removeListener(downloadListener)

        // setValue must be called on the main thread, unlike the postValue calls elsewhere.
        statusLive.setValue(DownloadStatus.STOP)

        sleepLive.setValue(0)
    }
}
