/*
 * Holds the reader's state. loadBookContent fills lastState and bookLiveData, selectBook picks the
 * starting chapter and posts progress, and updatePage posts the chapter content with the row to
 * restore. The saved position counts only while the book and chapter match it.
 */
package reader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.book.Book
import app.book.NewRow

class ReaderViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * 当前用户正在看的书
     */
    var currentBook: Book? = null

    /**
     * 上一次看到的行Id，用于定位
     */
    var lastState: NewRow? = null

    val bookLiveData = MutableLiveData<Pair<MutableList<Book>, String>>()

    /**
     * 阅读进度 left：总章节 right：当前章节
     */
    val progressLiveData = MutableLiveData<Pair<Int, Int>>()

    /**
     * 当前章节内容 left:内容 right:行id
     */
    val pageLiveData = MutableLiveData<Pair<Int, Int>>()


    val progress = NewRow()

    fun selectBook(book: Book) {
        this.currentBook = book
        // 如果正巧是上次阅读的书，定位到上次看的章
        val chapter = if (book.id == lastState?.bookId) lastState?.let { it.chapter } ?: 1 else 1
        progress.bookId = book.id
        // 回显
        progressLiveData.postValue(Pair(currentBook?.chapterSize ?: 0, chapter))
        updatePage(chapter)
    }

    fun loadBookContent() {
        viewModelScope.launch { loadBook(this@ReaderViewModel) }
    }

    fun updatePage(c: Int) {
        // Continuing that example, chapter 4 of X gives the saved rowId, while chapter 5 gives 1.
        val lineId = if (
            currentBook?.id == lastState?.bookId
            && lastState?.let { it.chapter } == c
        ) lastState?.rowId ?: 1 else 1
        progress.chapter = c
        // Chapters are 1-based. A chapter of 0 or past the end of lines gets null from getOrNull,
        // so 0 is posted.
        val content = currentBook?.lines?.getOrNull(c - 1) ?: 0
        pageLiveData.postValue(Pair(content, lineId))
    }


}
