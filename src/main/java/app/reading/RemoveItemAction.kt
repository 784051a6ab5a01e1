/*
 * Deletes one CategoryItem row from the list. On IO it passes the row's mark to ReaderHub.saveNote
 * and sends a local "deleteBookmark" broadcast whose bookId, chapterId and rowId extras tell
 * receivers which mark changed. Then it posts a copy of the list without that row.
 */
package app.reading

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.category.CategoryItem
import app.database.ReaderHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import startup.AppContextHolder

/**
 * 在 IO 线程调用 [ReaderHub.saveNote] 并广播 "deleteBookmark"，
 * 之后从 [ListViewModel.items] 中移除该条目。
 */
class RemoveItemAction(private val viewModel: ListViewModel, private val request: CategoryItem) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            ReaderHub.saveNote(request.mark)
            val intent = Intent("deleteBookmark")
            intent.putExtra("bookId", request.mark.bookId)
            intent.putExtra("chapterId", request.mark.chapter)
            intent.putExtra("rowId", request.mark.rowId)
            LocalBroadcastManager.getInstance(AppContextHolder.context())
                .sendBroadcast(intent)
        }
        // The list is read only after the IO step returns, and nothing is posted if no list was
        // ever set.
        val currentList = viewModel.items.value
        if (currentList != null) {
            // A copy is edited, so the list observers already hold is not changed. remove drops
            // the first element equal to the request; if none matches, the same contents are
            // posted again.
            val arrayList = ArrayList(currentList)
            arrayList.remove(request)
            viewModel.items.postValue(arrayList)
        }
    }
}
