package app.database

import app.book.Row
import android.content.Context
import android.content.Intent
import app.base.BaseActivity
import app.book.Chapter
import app.book.NewRow
import app.book.RowEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 阅读器中心 - 全局单例，持有数据仓库并维护阅读位置
 */
object ReaderHub {

    /**
     * Stays null until assigned elsewhere. Every method here then does nothing, or returns 0.
     */
    var store: BookRepository? = null
    var context: Context? = null

    /**
     * 删除书签
     * @param note 书签行实体
     */
    @JvmStatic
    suspend fun saveNote(note: RowEntity) {
        if (store == null) return
        withContext(Dispatchers.IO) {
            DeleteMarkRecord(note, null)()
        }
    }

    /**
     * 加载全部章节与当前位置
     * @param callback 加载完成后的回调
     */
    suspend fun loadNotes(callback: (List<Chapter>, NewRow) -> Unit) {
        val store = store ?: return
        withContext(Dispatchers.IO) {
            CacheLastRead("", 1, 1, store, callback)()
        }
    }

    /**
     * 获取当前章节概览
     * @param k 加载完成后的回调
     */
    @JvmStatic
    suspend fun fetchNoteList(k: (Chapter) -> Unit) {
        val store = store ?: return
        withContext(Dispatchers.IO) {
            BuildChapterSummary(store, k)()
        }
    }

    /** The verses of [chapter] of [bookId]; the Home tab's Bible card shows the first (HomeCallback 13). */
    suspend fun fetchGroups(bookId: String, chapter: Int, callback: (List<Row>) -> Unit) {
        val store = store ?: return
        @Suppress("UNCHECKED_CAST")
        VerseListLoader(store, bookId, chapter, { rows: Any? -> callback(rows as List<Row>) }, null).invokeSuspend(Unit)
    }

    suspend fun withStore(block: suspend (BookRepository) -> Unit) {
        store?.let { block(it) }
    }

    /**
     * 获取指定章节的当前页码
     * @param chapter 章节号
     * @param book 书籍ID
     * @return 页码（从 0 开始），若未初始化返回 0
     */
    fun getCurrentPage(chapter: Int, book: String): Int {
        val store = store ?: return 0
        // Stored rows are 1-based and the result is 0-based. Row 5 gives 4, and an unseen chapter
        // gives 0.
        return store.pageCounts.getOrDefault("${book}_${chapter}", 1) - 1
    }

    /**
     * 打开指定书籍并跳转至指定章节和行
     * @param activity 当前 Activity，用于启动主页面
     * @param bookId 书籍ID
     * @param chapter 章节号
     * @param rowId 行号
     */
    fun openBook(activity: BaseActivity<*>, bookId: String, chapter: Int, rowId: Int) {
        val store = store
        if (store != null) {
            // An existing position object is changed in place, so any holder of the same object
            // sees the new values.
            store.currentPosition = store.currentPosition?.also {
                it.bookId = bookId; it.chapter = chapter; it.rowId = rowId
            } ?: NewRow(bookId, chapter, rowId)
            // Records the row for this chapter so getCurrentPage returns it later.
            store.pageCounts["${bookId}_$chapter"] = rowId
        }
        // MainActivity by name: it is not in the build yet.
        val intent = Intent().setClassName(activity, "com.garbetro.lannbible.module.main.MainActivity").apply {
            // Reuses an existing MainActivity and closes the activities above it instead of
            // stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("tab", "read")
        }
        activity.startActivity(intent)
    }

    /**
     * 更新阅读位置 - 设置当前阅读的书籍、章节和行
     * 同时更新缓存的章节位置
     * @param chapter 章节号
     * @param rowId 行号
     * @param bookId 书籍ID
     */
    fun updatePosition(chapter: Int, rowId: Int, bookId: String) {
        val store = store
        if (store != null) {
            // Same in-place update as openBook, without starting an activity.
            store.currentPosition = store.currentPosition?.also {
                it.bookId = bookId; it.chapter = chapter; it.rowId = rowId
            } ?: NewRow(bookId, chapter, rowId)
            store.pageCounts["${bookId}_$chapter"] = rowId
        }
    }
}
