/*
 * Starts a note load whose kind 0 callback turns the given RowEntity marks into list rows.
 */
package app.reading

import app.database.ReaderHub

/**
 * 通过 [ReaderHub.loadNotes] 读取章节信息，由 [ReadingCallback] 组装条目并发布到 [ListViewModel.items]。
 */
class LoadListAction(private val list: List<Any>, private val viewModel: ListViewModel) {
    suspend operator fun invoke() {
        val readingCallback = ReadingCallback(0, list, viewModel)
        ReaderHub.loadNotes(readingCallback)
    }
}
