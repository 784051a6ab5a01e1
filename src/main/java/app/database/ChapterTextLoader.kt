/*
 * Resolves the reading position, records its row in pageCounts and hands a short chapter excerpt
 * and a title to the callback.
 */
package app.database

import app.book.NewRow
import app.util2.AppUtils

class ChapterTextLoader(private val store: BookRepository, private val callback: ((String, String) -> Unit)?) {
    suspend operator fun invoke(): Unit? {
        // The position comes from memory first, then the last saved row, and finally chapter 1,
        // row 1 of the first book.
        val pos = store.currentPosition ?: DatabaseHolder.getDatabase().positionDao().getLast()
            ?: NewRow(store.highlights.getOrNull(0)?.id ?: "", 1, 1)
        store.currentPosition = pos
        store.pageCounts[pos.bookId + "_" + pos.chapter] = pos.rowId
        val lines = AppUtils.readChapterLines(store, pos.bookId, pos.chapter)
        // 只取本章的前三行作为摘要
        val content = StringBuilder().apply {
            // Lines are joined with no separator.
            lines.take(3).forEach { append(it) }
        }.toString()
        val bookTitle = store.highlights.findLast { it.id == pos.bookId }?.name ?: ""
        // For chapter 3, row 7, this gives "<title> :3-7".
        val titleStr = "$bookTitle :${pos.chapter}-${pos.rowId}"
        return callback?.invoke(content, titleStr)
    }
}
