/*
 * Callback whose action is chosen by key. Key 0 selects a book and shows page 1. Key 1 passes the
 * index to updatePage and shows page 2. Key 2 opens the reader for the view model's current book
 * and chapter at the index. Any other key forwards the index to onItemSelected.
 */
package app.directory

import app.binding.ActivityDirectoryBinding
import app.book.Book
import app.database.ReaderHub
import reader.ReaderViewModel
import com.garbetro.lannbible.module.directory.DirectoryActivity

class DirectoryActionHandler(
    @JvmField val activity: DirectoryActivity,
    @JvmField val key: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (key) {
            0 -> {
                // A null value skips the selection but still moves to page 1.
                val book = value as Book?
                if (book != null) {
                    (activity.viewModelLazy.value as ReaderViewModel).selectBook(book)
                }
                (activity.getBinding() as ActivityDirectoryBinding).viewPager.setCurrentItem(1, false)
            }
            1 -> {
                val index = value as Int
                (activity.viewModelLazy.value as ReaderViewModel).updatePage(index)
                (activity.getBinding() as ActivityDirectoryBinding).viewPager.setCurrentItem(2, false)
            }
            2 -> {
                val index = value as Int
                val viewModel = activity.viewModelLazy.value as ReaderViewModel
                ReaderHub.openBook(activity, viewModel.progress.bookId, viewModel.progress.chapter, index)
            }
            else -> {
                val index = value as Int
                activity.onItemSelected(index)
            }
        }
    }
}
