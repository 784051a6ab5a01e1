/*
 * Handles two bookmark screen callbacks, chosen by the index given at construction. Index 0
 * receives the bookmark list, switches between the list and the empty view, and hands the list to
 * the adapter. Any other index receives one tapped item and opens the reader at its saved book,
 * chapter and row.
 */
package app.reflections

import android.view.View
import app.category.CategoryItem
import app.database.ReaderHub
import com.garbetro.lannbible.module.mine.view.BookmarkActivity

internal class BookmarkActionFunction(
    private val activity: BookmarkActivity,
    private val index: Int
) : (Any?) -> Unit {

    override fun invoke(info: Any?) {
        when(index) {
            0 -> {
                val categories = info as ArrayList<CategoryItem>?
                if (categories == null || categories.isEmpty()) {
                    activity.viewBinding.recyclerView.visibility = View.INVISIBLE
                    activity.viewBinding.emptyView.visibility = View.VISIBLE
                } else {
                    activity.viewBinding.emptyView.visibility = View.GONE
                    activity.viewBinding.recyclerView.visibility = View.VISIBLE
                }
                activity.adapter.submitList(categories)
            }
            else -> {
                val data = info as CategoryItem
                ReaderHub.openBook(activity, data.mark.bookId, data.mark.chapter, data.mark.rowId)
            }
        }
    }
}
