/*
 * Shows one chapter's verses in a RecyclerView, loaded through BookViewModel from the bookId and
 * chapter arguments. A local broadcast receiver for "deleteNote" and "deleteBookmark" is
 * registered in onCreateView and unregistered in onDestroyView, where the scroll listener added in
 * onViewCreated is also removed, so each view pairs these calls. EventBus observers tied to the
 * view lifecycle handle "jumpVerse" and "closeReadToolsDialog", and onPause closes the tools
 * dialog and clears the adapter's selection.
 */
package app.chapters

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import animation.CallbackDispatcher
import app.chat.ChatItemDecoration
import app.chat.ObserverAdapter
import com.garbetro.lannbible.databinding.FragmentChapterBinding
import app.dialog.OverlayDialogFragment
import app.event.EventBus
import app.chapters.ChapterMenuAction
import note.NoteClickCallback
import receiver.NoteReceiver
import app.books.BookViewModel

class ReadFragment : BaseFragment<FragmentChapterBinding>() {
    /**
     * Stays -1 only when the fragment has no arguments at all; a bundle without the key yields 0.
     */
    var chapterIndex = -1
    var bookId = ""
    var bookName = ""
    var chapter = 1
    var readToolsDialog: OverlayDialogFragment? = null
    val viewModel: BookViewModel by viewModels()
    /**
     * The adapter is built with the fragment, so its three callbacks are set before any list uses
     * it, and the same instance is reused for each new view.
     */
    val adapter = ChapterAdapter().apply {
        onMarkClick = app.reading.ReadingCallback(2, this@ReadFragment, this)
        onNoteClick = NoteClickCallback(2, this@ReadFragment, this)
        onClearRequest = ChapterMenuAction(this@ReadFragment, this, 3)
    }

    var selectedIndex = -1
    /**
     * Holds the latest RecyclerView scroll state constant (0 is SCROLL_STATE_IDLE), updated by
     * scrollListener.
     */
    var scrollState = 0
    var currentPage = 0
    override fun getBindingInflater() = ChapterBindingInflater

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Both actions go through one IntentFilter, so one receiver gets both deletions; this must
        // be undone in onDestroyView, or a second onCreateView would register the receiver again.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(noteReceiver, IntentFilter("deleteNote").apply {
                addAction("deleteBookmark")
            })
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(noteReceiver)
        binding?.list?.removeOnScrollListener(scrollListener)
        readToolsDialog = null
    }

    override fun onPause() {
        super.onPause()
        // dismissAllowingStateLoss closes the dialog without throwing if the fragment's state has
        // already been saved.
        readToolsDialog?.dismissAllowingStateLoss()
        adapter.clearSelection()
        readToolsDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chapterIndex = arguments?.getInt("chapterIndex") ?: -1
        // getInt gives 0 for a missing key, so this return only fires when arguments are null; the
        // getString lines do return on a missing key, which skips list setup and loading.
        chapter = arguments?.getInt("chapter") ?: return
        bookId = arguments?.getString("bookId") ?: return
        bookName = arguments?.getString("bookName") ?: return
        // The list is wired here rather than in onCreateView because binding is only available
        // after super has created the view.
        binding?.list?.apply {
            adapter = this@ReadFragment.adapter
            addItemDecoration(ChatItemDecoration(this@ReadFragment, 2))
            addOnScrollListener(scrollListener)
        }

        // Observing with viewLifecycleOwner stops delivery at onDestroyView, so a recreated view
        // does not get duplicate observers.
        viewModel.state.observe(viewLifecycleOwner,
            ObserverAdapter(13,CallbackDispatcher(this, 23)))

        viewModel.let { vm ->
            vm.loadBook(bookId,chapter)
        }
        EventBus.observe(viewLifecycleOwner, "jumpVerse", ChapterObserver(this,0))
        EventBus.observe(viewLifecycleOwner, "closeReadToolsDialog", ChapterObserver(this,1))

    }




    /**
     * Built when the fragment is constructed, before any lifecycle call, so onCreateView can
     * register it.
     */
    val noteReceiver = NoteReceiver(this,5)

    /**
     * Kept as a field so onDestroyView can remove the same instance it added.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollState = newState
        }
    }

}
