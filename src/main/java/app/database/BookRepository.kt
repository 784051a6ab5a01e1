/*
 * Holds the reader's in-memory state: the current position, parallel per-book lists, all chapters
 * and a "bookId_chapter" to last-row map. The constructor picks the book directory from the
 * language code, then starts copying the bundled books and syncing read time in the background.
 * saveProgress writes the position to the database only when it has changed.
 */
package app.database

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.book.Book
import app.book.Chapter
import app.book.NewRow
import app.util2.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/** 数据仓库，保存书目与阅读进度等数据 */
class BookRepository(context: Context) {
    /** 当前阅读位置 */
    var currentPosition: NewRow? = null
    /**
     * Books in list order; ChapterTextLoader uses the first book's id as the fallback position and
     * looks titles up here.
     */
    val highlights = ArrayList<Book>()
    /** 书目ID，与 highlights 同序 */
    val bookmarks = ArrayList<String>()
    /** 各书的章数，与 highlights 同序 */
    val notesCache = ArrayList<Int>()
    /** 全部书的全部章节，阅读页一章一页 */
    val chapterJobs = ArrayList<Chapter>()
    val pendingSaves = ArrayList<Runnable>()
    /** 各章节最后阅读的行号，键为 "书籍ID_章节" */
    val pageCounts = LinkedHashMap<String, Int>()
    val context: Context = context
    val filesDir: File
    val bookDir: File

    /**
     * ReadTimeReporter persists this value.
     */
    var readStartTime = 0L
    val currentReadTime = MutableLiveData<Long>()

    init {
        filesDir = context.filesDir
        // 根据语言设置选择对应的书目目录
        bookDir = when (AppUtils.currentLanguageCode()) {
            "03" -> File(filesDir, "book_es")
            "02" -> File(filesDir, "book_pt")
            else -> File(filesDir, "book")
        }
        // This launch is not awaited, so the constructor returns before the copy into bookDir
        // finishes.
        CoroutineScope(Dispatchers.IO).launch { AppUtils.copyBookFromAssets(this@BookRepository) }
        // If sharedExecutor is null, no read-time sync starts.
        DatabaseExecutors.sharedExecutor?.execute { CoroutineScope(Dispatchers.IO).launch { ReadTimeSyncer(this@BookRepository)() } }
    }

    /** 保存阅读进度到数据库，仅在位置变化时写入 */
    suspend fun saveProgress() {
        val pos = currentPosition ?: return
        val dao = DatabaseHolder.getDatabase().positionDao()
        // The position is compared with the last saved row, so repeated saves at the same place
        // write nothing.
        val existing = dao.getLast()
        if (existing != null) {
            if (existing.bookId == currentPosition?.bookId &&
                existing.chapter == currentPosition?.chapter &&
                existing.rowId == currentPosition?.rowId) return
            // The last row is updated in place and restamped rather than adding a new row.
            existing.bookId = pos.bookId
            existing.chapter = pos.chapter
            existing.rowId = pos.rowId
            existing.updateTime = System.currentTimeMillis()
            dao.updateRow(existing)
        } else {
            // With no saved row yet, the current position object itself is inserted.
            dao.insertRow(pos)
        }
    }
}
