package app.reading

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.books.prefetchCoroutine
import app.category.CategoryGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import startup.AppContextHolder
import kotlin.coroutines.Continuation

/**
 * The note list's [RemoveItemAction], as the coroutine body the note screen launches: deletes the
 * group's note and broadcasts "deleteNote" on IO, then drops the group from [NoteListViewModel.items].
 */
@Suppress("UNUSED_PARAMETER")
fun RemoveNoteAction(
    viewModel: NoteListViewModel,
    request: CategoryGroup,
    cont: Continuation<Unit>?,
): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        prefetchCoroutine(request.row)
        val intent = Intent("deleteNote")
        intent.putExtra("bookId", request.row.bookId)
        intent.putExtra("chapterId", request.row.chapter)
        intent.putExtra("rowId", request.row.rowId)
        LocalBroadcastManager.getInstance(AppContextHolder.context())
            .sendBroadcast(intent)
    }
    val currentList = viewModel.items.value
    if (currentList != null) {
        val arrayList = ArrayList(currentList)
        arrayList.remove(request)
        viewModel.items.postValue(arrayList)
    }
}
