/*
 * Hosts a three-page pager of BookListFragment instances for book, chapter and row lists, with a
 * matching tab header for each page. Tab header clicks and the back button go to
 * DirectoryClickHandler with indices 0 to 3, while fragment selections and page changes go to
 * DirectoryActionHandler with indices 0 to 3. selectTab keeps the headers in step with the current
 * page. onCreate highlights the default tab and asks the shared ReaderViewModel to load book
 * content; the page callback is registered there and removed in onDestroy.
 */
package com.garbetro.lannbible.module.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.base.BaseActivity
import app.binding.ActivityDirectoryBinding
import browser.BookListFragment
import com.garbetro.lannbible.R
import app.directory.ChapterPagerAdapter
import app.directory.DirectoryActionHandler
import app.directory.DirectoryClickHandler
import app.directory.TabPageChangeCallback
import reader.ReaderViewModel

class DirectoryActivity : BaseActivity<ActivityDirectoryBinding>() {
    private val viewModel: ReaderViewModel by viewModels()
    /**
     * Reads through the viewModels() delegate on first access, so it yields the same
     * activity-scoped instance as viewModel.
     */
    val viewModelLazy: Lazy<ReaderViewModel> = lazy { viewModel }
    val vb get() = viewBinding
    fun getBinding() = viewBinding
    fun onItemSelected(index: Int) = selectTab(index)

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * Built when the activity is constructed; list order must match tab indices 0, 1 and 2 and the
     * handler index given to each fragment. Only the first fragment sets onBookSelected; the other
     * two set onRowSelected.
     */
    val FRAGMENTS = arrayListOf(
        BookListFragment().apply {
            arguments = bundleOf("type" to "book")
            onBookSelected = DirectoryActionHandler(this@DirectoryActivity, 0)
        },
        BookListFragment().apply {
            arguments = bundleOf("type" to "chapter")
            onRowSelected = DirectoryActionHandler(this@DirectoryActivity, 1)
        },
        BookListFragment().apply {
            arguments = bundleOf("type" to "row")
            onRowSelected = DirectoryActionHandler(this@DirectoryActivity, 2)
        }
    )
    override fun getBindingInflater(): (LayoutInflater) -> ActivityDirectoryBinding = ActivityDirectoryBinding::inflate
    override val isDirectoryScreen = true
    /**
     * Kept as a field because the same instance must be passed to unregister in onDestroy.
     */
    val pageCallback = TabPageChangeCallback(DEFAULT_TAB, DirectoryActionHandler(this, 3))
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vb.tabSearch.setOnClickListener(DirectoryClickHandler(this, 0))
        vb.tabChapter.setOnClickListener(DirectoryClickHandler(this, 1))
        vb.tabRow.setOnClickListener(DirectoryClickHandler(this, 2))
        vb.btnBack.setOnClickListener(DirectoryClickHandler(this, 3))
        val adapter = ChapterPagerAdapter(FRAGMENTS, this)
        vb.viewPager.adapter = adapter
        vb.viewPager.registerOnPageChangeCallback(pageCallback)

        // Applies header styling for page 0 before any page change has occurred.
        selectTab(DEFAULT_TAB)
        viewModel.loadBookContent()
    }
    override fun onDestroy() {
        super.onDestroy()
        vb.viewPager.unregisterOnPageChangeCallback(pageCallback)
    }
    /**
     * For index 1, only the chapter label gets text_primary and only toolBarChapterSign is
     * visible. Any index outside 0..2 leaves all labels muted and all signs gone.
     */
    fun selectTab(index: Int) {
        val c1 = if (index == 0) R.color.text_primary else R.color.text_muted
        vb.tvTabSearch.setTextColor(ContextCompat.getColor(this, c1))
        vb.toolBarBookSign.visibility = if (index == 0) View.VISIBLE else View.GONE
        val c2 = if (index == 1) R.color.text_primary else R.color.text_muted
        vb.tvTabChapter.setTextColor(ContextCompat.getColor(this, c2))
        vb.toolBarChapterSign.visibility = if (index == 1) View.VISIBLE else View.GONE
        val c3 = if (index == 2) R.color.text_primary else R.color.text_muted
        vb.tvTabRow.setTextColor(ContextCompat.getColor(this, c3))
        vb.toolBarRowSign.visibility = if (index == 2) View.VISIBLE else View.GONE
    }
}
