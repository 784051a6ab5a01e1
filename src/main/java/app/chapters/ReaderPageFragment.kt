/*
 * Shows a pager of chapter pages and mirrors the audio state of the view model's repository onto a
 * play button, a spinning load icon and a progress bar. onViewCreated wires everything: it
 * registers the repository listener and fires it once with the current state, attaches the adapter
 * and page-change callback, observes the view model's LiveData, then calls loadBook. Page changes
 * pass through pageChangeCallback into currentPageLiveData and chapterLiveData, and the chapter
 * observer sets the title. The next and prev buttons share the autoAdvance flag with the page
 * callback. onDestroyView removes the listener, the callback and pending progress messages added
 * during setup.
 */
package app.chapters

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.player.BibleReadingActivity
import app.base.BaseFragment
import app.base.AnalyticsTracker
import app.event.EventBus
import app.binding.ReaderPageBinding
import app.books.ReadingViewModel
import app.chat.ChatMessageHandler
import app.directory.ChapterPagerAdapter
import app.directory.TabPageChangeCallback
import app.download.AudioCatalog
import app.download.PlaybackState
import app.download.backwardState
import app.download.forwardState
import app.download.getPages
import app.network.bindClickListener
import book.BookCatalog
import app.pray.ui.PrayResultCallback
import ad.display.AdDisplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReaderPageFragment : BaseFragment<ReaderPageBinding>() {

    /**
     * Created in onViewCreated, so it is null before then, and item counts fall back to 0 through
     * the elvis operator.
     */
    var pagerAdapter: ChapterPagerAdapter? = null
    /**
     * Set only by pageChangeCallback; the next and prev buttons compute their target page from it
     * rather than from the pager's currentItem.
     */
    var currentPage: Int = 0
    var pagesRead = 0
    val viewModel: ReadingViewModel by viewModels()
    /**
     * Two-step state for presses at either end of the pager. Example: prev on page 0 with the flag
     * false steps the repository back, reloads the pages and sets it; a second prev press there
     * opens the chapter and clears it. Other presses clear it, and so does any page change after
     * the first.
     */
    var autoAdvance: Boolean = false

    /** Set while scrolling has slid the title bar, bottom bar and floating view out of sight. */
    var isBarsHidden: Boolean = false

    /**
     * END moves to the next page only while the repository is not prepared and a later page
     * exists. For example, with 3 items, page 1 goes to 2 and page 2 stays put. END while
     * prepared, and every state except PLAYING, hides the bar.
     */
    fun updatePlaybackState(s: PlaybackState) {
        if (s == PlaybackState.END && !viewModel.repository.isPrepared) {
            val pager = binding?.pager
            if (currentPage < (pagerAdapter?.itemCount ?: 0) - 1) {
                pager?.setCurrentItem(currentPage + 1, true)
            }
        } else if (s == PlaybackState.PLAYING) {
            binding?.playbackBar?.progress = 0
            binding?.playbackBar?.visibility = View.VISIBLE
            updateProgress()
        } else {
            binding?.playbackBar?.visibility = View.GONE
        }

        if (s == PlaybackState.LOADING) {
            binding?.playButton?.let {
                it.setImageResource(R.drawable.sync_24)
                it.startAnimation(spinAnimation)
            }
        } else {
            binding?.playButton?.setImageResource(
                when (s) {
                    PlaybackState.PLAYING -> R.drawable.pause_24
                    else -> R.drawable.play_24
                }
            )
            // Stops the spin that LOADING started, since the animation repeats forever.
            binding?.playButton?.clearAnimation()
        }
    }

    /**
     * Progress is a fraction of the duration, with negative positions clamped to 0: 30000 of
     * 120000 gives 0.25, which the observer shows as 25.
     */
    fun updateProgress() {
        viewModel.progressLiveData.value = maxOf(0L, viewModel.repository.player.currentPosition).toFloat() / viewModel.repository.playbackDuration
        // Refresh the progress again in a second while the bar is shown.
        if (binding?.playbackBar?.visibility == View.VISIBLE) {
            // Removing before sending keeps at most one pending refresh, so repeated calls don't
            // stack up refresh loops.
            progressHandler.removeMessages(111)
            progressHandler.sendEmptyMessageDelayed(111, 1000)
        }
    }

    /**
     * With no item at the current page or a blank book name, the user gets a toast while the
     * catalog syncs in the background. Otherwise the reading activity starts through
     * activityResultLauncher, so its result reaches PrayResultCallback.
     */
    fun openCurrentChapter(context: Context) {
        val item = pagerAdapter?.items?.getOrNull(currentPage)
        if (item == null || TextUtils.isEmpty(item.bookName)) {
            Toast.makeText(requireActivity(), R.string.try_again_later, Toast.LENGTH_LONG).show()
            CoroutineScope(Dispatchers.Main).launch {
                BookCatalog.sync(context)
            }
            return
        }
        BibleReadingActivity.launchBibleReading(context, activityResultLauncher, item)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ReaderPageBinding =
        ReaderPageBinding::inflate

    /**
     * Stays -1 until the first page callback, which sets the initial page without clearing
     * autoAdvance.
     */
    var lastPage = -1

    val pageChangeCallback = TabPageChangeCallback(1) {
        currentPage = it
        if (lastPage != -1) {
            autoAdvance = false
        }
        lastPage = it
        // The title, the page counter and the saved place follow the page; every few pages the
        // page interstitial is shown.
        ReadCallback(this, 0)(it)
        viewModel.currentPageLiveData.value = it
        viewModel.chapterLiveData.value = pagerAdapter?.items?.getOrNull(it)
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PrayResultCallback(this))

    /**
     * Undoes the registrations made in onViewCreated, so a recreated view does not add a second
     * listener or callback.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding?.pager?.let {
            it.unregisterOnPageChangeCallback(pageChangeCallback)
        }
        viewModel.repository.listeners.remove(viewModel.listener)
        progressHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Hiding stops reading. Showing restarts it and preloads the next-chapter interstitial.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            viewModel.stopReading()
        } else {
            viewModel.startReading()
            AdDisplay.preloadInterstitialAd(requireContext(), "KBL_nextchapter_Inter")
        }
    }

    override fun onPause() {
        super.onPause()
        val mainActivity = activity as? MainActivity
        // Only tab 1 of MainActivity drives reading, so a pause while another tab is shown leaves
        // the reading state alone.
        if (mainActivity != null && mainActivity.pagerAdapter.currentTab == 1) {
            viewModel.stopReading()
        }
    }

    override fun onResume() {
        super.onResume()
        val mainActivity = activity as? MainActivity
        if (mainActivity != null && mainActivity.pagerAdapter.currentTab == 1) {
            viewModel.startReading()
            AdDisplay.preloadInterstitialAd(requireContext(), "KBL_nextchapter_Inter")
        }
        // Reapplies the last known playback state, so the button and bar match after returning.
        viewModel.readStateLiveData.value?.let {
            updatePlaybackState(it)
        }
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.trackAnalyticsEvent(null, "read_page_show")
        AudioCatalog.refreshLanguage()
    }

    /**
     * Read by the close button, which toggles playback only when this is true.
     */
    var wasPlaying: Boolean = false

    /**
     * Turns a full circle around the view's centre once per second, repeating until
     * clearAnimation.
     */
    val spinAnimation: RotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        interpolator = LinearInterpolator()
    }

    val progressHandler = ChatMessageHandler(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (activity == null) return

        // Invoking the listener right away pushes the repository's current state, rather than
        // waiting for its next change.
        viewModel.repository.listeners.add(viewModel.listener)
        viewModel.listener.invoke(viewModel.repository.state)

        binding?.pager?.let {
            it.registerOnPageChangeCallback(pageChangeCallback)
            pagerAdapter = ChapterPagerAdapter(childFragmentManager, lifecycle)
            it.adapter = pagerAdapter
        }
        // A press on the last page with autoAdvance false steps the repository forward, and
        // reloads the pages only when the pager sits on item 0. Any other press moves one page on.
        // Example: with 3 pages, page 2 counts as last.
        binding?.next?.setOnClickListener {
            val pager = binding?.pager
            val atLast = currentPage == (pagerAdapter?.itemCount ?: 0) - 1
            if (atLast && !autoAdvance) {
                autoAdvance = true
                viewModel.repository.forwardState()
                if (pager?.currentItem == 0) {
                    viewModel.pagesLiveData.value = viewModel.repository.getPages()
                }
            } else {
                autoAdvance = false
                pager?.setCurrentItem(currentPage + 1, true)
            }
        }
        // Replaces the adapter's items. With a single page there is nothing to reselect.
        viewModel.pagesLiveData.observe(viewLifecycleOwner) {
            pagerAdapter?.items = it
            if (it.size > 1) {
                // With more than one page, the current page stays selected, without animation. The
                // prev button treats page 0 as the first page.
                binding?.pager?.setCurrentItem(currentPage, false)
            }
        }
        // The page loadBook restores (the saved chapter among all chapters) is shown.
        viewModel.currentPageLiveData.observe(viewLifecycleOwner) { if (it != binding?.pager?.currentItem) ReadCallback(this, 3)(it) }
        // The verse the position names (a picked verse, a bookmark or note) and the verse the audio
        // Bible ends on are scrolled to.
        viewModel.pageCountLiveData.observe(viewLifecycleOwner) { ReadCallback(this, 4)(it) }
        viewModel.scrollToLiveData.observe(viewLifecycleOwner) { ReadCallback(this, 4)(it) }
        viewModel.titleLiveData.observe(viewLifecycleOwner) {
            pagerAdapter?.title = it
        }
        viewModel.chapterLiveData.observe(viewLifecycleOwner) {
            binding?.title?.text = it?.let { c ->
                if (c.bookName.isNotEmpty()) "${c.bookName} ${c.chapterName}" else requireContext().getString(R.string.please_wait)
            }
        }
        // The chapter's title opens the book and chapter picker.
        binding?.title?.setOnClickListener(ReadNavClickListener(this, 0))
        // Runs after all observers above are attached.
        ReadingViewModel.loadBook(viewModel)
        binding?.prev?.setOnClickListener {
            val pager = binding?.pager
            // On page 0, the first press steps the repository back and reloads the pages. A second
            // press in a row opens the current chapter instead.
            val atFirst = currentPage == 0
            if (atFirst && !autoAdvance) {
                autoAdvance = true
                viewModel.repository.backwardState()
                viewModel.pagesLiveData.value = viewModel.repository.getPages()
            } else if (atFirst && autoAdvance) {
                autoAdvance = false
                openCurrentChapter(requireContext())
            } else {
                autoAdvance = false
                pager?.setCurrentItem(currentPage - 1, true)
            }
        }
        // Resumes or pauses playback only if wasPlaying, then hides the control panel.
        binding?.close?.setOnClickListener {
            if (wasPlaying) {
                viewModel.repository.togglePlaying()
            }
            binding?.controls?.visibility = View.GONE
        }
        viewModel.readStateLiveData.observe(viewLifecycleOwner) {
            updatePlaybackState(it)
        }
        binding?.playButton?.let {
            bindClickListener(it) {
                viewModel.repository.togglePlaying()
            }
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner) {
            // The fraction is scaled and truncated, so 0.257 shows as 25.
            binding?.playbackBar?.progress = (it * 100).toInt()
        }
        // Any "reloadReadBible" event steps the repository forward. Only an Int payload also
        // requests a scroll, and other payloads are ignored.
        EventBus.observe(viewLifecycleOwner, "reloadReadBible") {
            viewModel.repository.forwardState()
            (it as? Int)?.let { scroll ->
                viewModel.scrollToLiveData.value = scroll
            }
        }
    }
}
