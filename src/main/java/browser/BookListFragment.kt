/*
 * Hosts one RecyclerView whose content depends on the "type" argument. "book" gives a vertical
 * BookAdapter list fed by bookLiveData, while "chapter" and "row" give a five-column PageAdapter
 * grid fed by progressLiveData or pageLiveData. Each observer copies the emitted pair into the
 * current adapter and redraws it. The selection callbacks must be set before onViewCreated,
 * because they are read only once, when the adapter is built.
 */
package browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.binding.FragmentDirectoryItemBinding
import app.book.Book
import app.chat.ObserverAdapter
import kotlinx.coroutines.launch
import reader.loadBook
import reader.ReaderViewModel

/**
 * Lists books, chapters or rows of pages, depending on the "type" argument.
 */
class BookListFragment : BaseFragment<FragmentDirectoryItemBinding>() {
    /**
     * View model scoped to the hosting activity.
     */
    private val viewModel: ReaderViewModel by ViewModelLazy(
        ReaderViewModel::class,
        { this.requireActivity().getViewModelStore() },
        { this.requireActivity().getDefaultViewModelProviderFactory() }
    )

    /**
     * Set in onViewCreated. Observers reach it through safe casts, so an update meant for the
     * other adapter kind is ignored.
     */
    var adapter: RecyclerView.Adapter<*>? = null

    var onBookSelected:  ((Book) -> Unit)? = null
    var onRowSelected:  ((Int) -> Unit)? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentDirectoryItemBinding {
        return DirectoryInflater
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument falls back to "book". Any value other than the three handled ones
        // registers no observer but still gets an empty page grid.
        val what = arguments?.getString("type") ?: "book"
        when (what) {
            "chapter" -> {
                viewModel.progressLiveData.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(/* kind= */ 1) { chapter: Pair<Int, Int> ->
                        val last = chapter.first
                        val here = chapter.second
                        (adapter as? PageAdapter)?.also {
                            it.pageCount = last
                            // The view model sends a 1-based page while the adapter compares
                            // 0-based positions. For the pair (30, 3), 30 cells are shown and the
                            // one labelled 3, at position 2, is highlighted.
                            it.selectedPage = here - 1
                            it.notifyDataSetChanged()
                        }
                    }
                )
            }
            "book" -> {
                viewModel.bookLiveData.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(/* kind= */ 1) { bookIn: Pair<MutableList<Book>, String> ->
                        val books: MutableList<Book> = bookIn.first
                        val selectedItem: String = bookIn.second
                        (adapter as? BookAdapter)?.also {
                            it.selectedBookId = selectedItem
                            // books is a val, so its contents are replaced by clearing and
                            // refilling the same list.
                            it.books.clear()
                            it.books.addAll(books)
                            it.notifyDataSetChanged()
                        }

                    }
                )
            }
            "row" -> {
                viewModel.pageLiveData.observe(
                    viewLifecycleOwner,
                    ObserverAdapter(/* kind= */ 1) { pages: Pair<Int, Int> ->
                        val pageCount = pages.first
                        val currentPage = pages.second
                        (adapter as? PageAdapter)?.also {
                            it.pageCount = pageCount
                            it.selectedPage = currentPage - 1
                            it.notifyDataSetChanged()
                        }
                    }
                )
            }
        }

        binding?.list?.also {
            it.layoutManager =
                if ("book" == what) LinearLayoutManager(
                    view.context
                ) else GridLayoutManager(view.context, 5)
            if ("book" != what) {
                it.addItemDecoration(GridSpacingDecoration(0))
            }

            adapter =  if ("book" == what) BookAdapter(onBookSelected) else {
                PageAdapter().also {
                    it.pageCount = 0
                    it.onPageSelected = onRowSelected
                }
            }
            it.adapter = adapter
        }

        if ("book" == what) {
            // Only the book list starts loading here. loadBook runs in the view model's scope, so
            // it is not cancelled with this fragment's view.
            viewModel.viewModelScope.launch { loadBook(viewModel) }
        }
    }
}
