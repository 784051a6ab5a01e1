/*
 * Runs the audio reading screen for one chapter. It takes the book and chapter from the intent,
 * asks the view model to load them, and binds the view model's LiveData to the toolbar, verse
 * list, buttons, progress bars and seek bar. A shared PlaybackController owns the player. Delayed
 * handler messages 123 to 126 are re-posted by these methods to keep the highlighted verse, the
 * time labels and the sleep countdown current, and onDestroy drops them all. onStart initialises
 * the view model on an IO coroutine, onResume refreshes the labels and restarts the refresh calls,
 * and onStop records the session.
 */
package com.garbetro.lannbible.player

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.binding.ActivityBibleReadingBinding
import app.chat.ChatMessageHandler
import app.daily.PageType
import app.download.AudioCatalog
import app.download.ChapterListAdapter
import app.download.PlaybackController
import app.download.PlayerViewModel
import app.download.PlaybackState
import app.download.PrefsHolder
import app.download.ReadingBindingInflater
import app.download.ReadingCallback
import app.download.SeekBarListener
import app.dispatch.DispatchLambda
import app.main.AppProvider
import app.network.cache
import app.network.formatDuration
import app.network.bindClickListener
import app.book.Chapter
import app.session.SessionTracker
import browser.GridSpacingDecoration
import com.garbetro.lannbible.R
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BibleReadingActivity : BaseActivity<ActivityBibleReadingBinding>() {

    /**
     * Resolved on first access, which is the body of onCreate.
     */
    val viewModel: PlayerViewModel by lazy {
        AppProvider(13).invoke() as PlayerViewModel
    }

    val handler: ChatMessageHandler = ChatMessageHandler(this)
    var bookName: String = ""
    var bookId: String = ""
    /**
     * Turns the change-playing icon about its own centre, one turn per second, with no end, while
     * the state is INIT_DOWNLOADING.
     */
    val rotateAnimation = RotateAnimation(
        0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1000
        repeatCount = Animation.INFINITE
        interpolator = android.view.animation.LinearInterpolator()
    }
    val audioPlayer: PlaybackController = PlaybackController.instance
    /**
     * Starts empty, so scrollToItem rejects every index until chapters are filled in.
     */
    val adapter = ChapterListAdapter().apply {
        chapters = ArrayList()
    }

    override fun getBindingInflater() = ReadingBindingInflater

    /**
     * Picks the first page offset not before the playback position, publishes its index as
     * progress, and sleeps until that offset is reached. Example: at 10,000 ms with offsets [0,
     * 4000, 12000, 20000], index 2 is chosen and the delay is 50 + 2000 = 2050 ms at 1x, or (2000
     * + 50) / 2 = 1025 ms at 2x. If the state is PAUSE, or the position is past the last offset,
     * the delay stays -1 and the cycle stops.
     */
    fun scheduleProgressUpdate() {
        val viewModel = this.viewModel
        val audioPlayer = viewModel.controller
        // Negative positions are clamped to 0 so the offset comparison starts from the first page.
        val currentTime = max(0L, audioPlayer.player.currentPosition)
        var nextUpdateDelay: Long = -1

        when {
            // With at most one offset there is nothing to match yet, so offsets are loaded and the
            // check is retried in 50 ms.
            viewModel.pageOffsets.size <= 1 -> {
                viewModel.loadPageOffsets()
                nextUpdateDelay = 50
            }

            viewModel.stateLive.value != PlaybackState.PAUSE -> {
                for ((index, offset) in viewModel.pageOffsets.withIndex()) {
                    if (offset >= currentTime) {
                        val progressLive = viewModel.progressLive
                        // Posting only on change keeps the progress observer from firing for the
                        // same verse.
                        if (progressLive.value != index) {
                            progressLive.postValue(index)
                        }
                        // Wall-clock time to reach an offset shrinks with speed, hence the
                        // division; the 50 ms margin is added before dividing.
                        nextUpdateDelay = if (audioPlayer.speed == 1f) {
                            50 + (offset - currentTime)
                        } else {
                            ((offset - currentTime + 50) / audioPlayer.speed).toLong()
                        }
                        break
                    }
                }
            }
        }
        cache

        if (nextUpdateDelay > 0) {
            // Removing pending messages first leaves at most one queued message of this code.
            handler.removeMessages(123)
            handler.sendEmptyMessageDelayed(123, nextUpdateDelay)
        }
    }

    /**
     * Time values come straight from the player in milliseconds; the seek bar works in the same
     * unit, cast to Int.
     */
    fun updateProgress(scheduleNext: Boolean) {
        val binding = viewBinding as ActivityBibleReadingBinding
        val totalDuration = audioPlayer.playbackDuration
        val currentTime = max(0L, audioPlayer.player.currentPosition)
        binding.tvCurrentTime.text = formatDuration(currentTime)
        binding.tvDuration.text = formatDuration(totalDuration)
        binding.seekBar.max = totalDuration.toInt()
        binding.seekBar.progress = currentTime.toInt()
        // Only while PLAYING does this re-post itself once a second; called with false it
        // refreshes once.
        if (scheduleNext && viewModel.stateLive.value == PlaybackState.PLAYING) {
            handler.removeMessages(124)
            handler.sendEmptyMessageDelayed(124, 1000)
        }
    }

    /**
     * lastPosition is read as a wall-clock deadline in milliseconds. Example: a deadline 90,000 ms
     * ahead shows the 90-second remainder and refreshes every second; at or past the deadline the
     * label is cleared and the refresh stops.
     */
    fun updateSleepTimer() {
        val binding = viewBinding as ActivityBibleReadingBinding
        val remainingTime = audioPlayer.lastPosition.minus(System.currentTimeMillis())
        if (remainingTime > 0) {
            binding.tvSleepTimer.text = formatDuration(remainingTime)
            handler.removeMessages(125)
            handler.sendEmptyMessageDelayed(125, 1000)
        } else {
            binding.tvSleepTimer.text = ""
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        AudioCatalog.refreshLanguage()
        val binding = viewBinding as ActivityBibleReadingBinding
        binding.tvPlaySpeed.bindClickListener(ReadingCallback(this, 11))
        binding.toolbar.apply {
            setTitleColor(0xffffffff.toInt())
        }
        binding.ivDownload.bindClickListener(DispatchLambda(13, this, binding))
        binding.ivOneLooper.bindClickListener(ReadingCallback(this, 12))
        binding.ivTimer.bindClickListener(ReadingCallback(this, 13))
        binding.ivSoundType.bindClickListener(ReadingCallback(this, 1))
        binding.ivChangePlaying.bindClickListener(ReadingCallback(this, 2))
        binding.ivPlayNext.bindClickListener(ReadingCallback(this, 3))
        binding.ivPlayPrev.bindClickListener(ReadingCallback(this, 4))
        binding.toolbar.onLeftIconClick = {
            finish()
        }
        binding.recyclerView.apply {
            adapter = this@BibleReadingActivity.adapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(GridSpacingDecoration(1))
        }
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        AnalyticsTracker.trackAnalyticsEvent(null, "audio_bible_show")
        // The chapter's verses fill the list; the current verse is selected and scrolled to.
        viewModel.liveBooks.observe(this) { ReadingCallback(this, 0).invoke(it) }
        viewModel.progressLive.observe(this) { ReadingCallback(this, 6).invoke(it) }

        // Playing shows the pause icon and stopped shows the play icon.
        viewModel.playingLive.observe(this) {
            binding.ivOneLooper.setImageResource(if (it) R.drawable.ic_round_pause_24 else R.drawable.ic_round_play_arrow_24)
        }

        viewModel.statusLive.observe(this) { ReadingCallback(this, 8).invoke(it) }
        // Each finished download moves the ring on by one.
        viewModel.completedCount.observe(this) { ReadingCallback(this, 9).invoke(it) }
        // The view model hears of finished downloads and connectivity changes (DownloadListener mode 1).
        PrefsHolder.defaultInstance.addListener(viewModel.listener)

        viewModel.sleepLive.observe(this) { updateSleepTimer() }
        // Shows the loading view with the spinning icon for INIT_DOWNLOADING and the download bar
        // for DOWNLOADING; any other state hides both.
        viewModel.stateLive.observe(this) {
            if (it == PlaybackState.PLAYING) {
                binding.ivOneLooper.setImageResource(R.drawable.ic_round_pause_24)
            } else {
                binding.ivOneLooper.setImageResource(R.drawable.ic_round_play_arrow_24)
            }
            if (it == PlaybackState.INIT_DOWNLOADING) {
                binding.loadingView.isGone = false
                rotateAnimation.startNow()
                binding.ivChangePlaying.startAnimation(rotateAnimation)
            } else {
                binding.loadingView.isGone = true
                binding.ivChangePlaying.clearAnimation()
            }

            if (it == PlaybackState.DOWNLOADING) {
                binding.pbDownload.isGone = false
            } else {
                binding.pbDownload.isGone = true
            }
        }
        // The middle button follows the state; PLAYING also starts the verse, time and seek-bar refresh.
        viewModel.stateLive.observe(this) { ReadingCallback(this, 10).invoke(it) }

        val bookId = intent.getStringExtra("book_id")
        val chapterId = intent.getIntExtra("chapter_id", -1)
        bookName = intent.getStringExtra("book_name") ?: ""
        // Both a non-empty book id and a chapter id of 0 or more are needed; otherwise nothing is
        // loaded and the title is left unset.
        if (!bookId.isNullOrEmpty() && chapterId >= 0) {
            this.bookId = bookId
            viewModel.currentItem = Chapter(chapterId, bookId, bookName, 0)
            viewModel.loadBook(chapterId, bookId)
            viewModel.findCurrentIndex()
            // Chapter ids are the chapters' numbers (the Read tab sends them), shown as they are.
            binding.toolbar.setTitle("$bookName $chapterId")
        }

        // Lets the player start as soon as its media is ready, and sets the controller's flags for
        // a foreground screen.
        audioPlayer.player.playWhenReady = true
        audioPlayer.uiVisible = true
        audioPlayer.inBackground = false


    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token clears every pending message, so no refresh touches views after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        (viewBinding as ActivityBibleReadingBinding).ivChangePlaying.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        // All three refresh calls run again here, since their cycles stop on pause or on a passed
        // deadline.
        scheduleProgressUpdate()
        updateProgress(scheduleNext = true)
        updateSleepTimer()
        viewModel.refreshStatus()
        (viewBinding as ActivityBibleReadingBinding).tvPreset.setText(PlaybackController.presets.getOrNull(viewModel.controller.playStyle)?.second ?: R.string.report)
        (viewBinding as ActivityBibleReadingBinding).tvPlaySpeed.text = "%.1fx".format(viewModel.controller.speed)
        viewModel.playingLive.value?.let {
            (viewBinding as ActivityBibleReadingBinding).ivOneLooper.setImageResource(if (it) R.drawable.ic_round_pause_24 else R.drawable.ic_round_play_arrow_24)
        }
    }

    override fun onStart() {
        super.onStart()
        // A negative start time means none is recorded yet, so only the first start of a session
        // sets it.
        if (SessionTracker.startTime < 0) SessionTracker.startTime = System.currentTimeMillis()
        SessionTracker.enter_flow = true
        // init runs off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.init()
        }
    }

    override fun onStop() {
        super.onStop()
        SessionTracker.appendSession(PageType.PLAY_PAGE)
    }

    /**
     * Null or out-of-range indexes are ignored.
     */
    fun scrollToItem(integer: Int?) {
        if (integer == null) return
        if (integer !in 0 until adapter.chapters.size) return
        // Scroll so the item ends up at 30% of the screen height
        val offsetPx = windowManager.defaultDisplay.height * 0.3
        // Null when the item has no laid-out view holder; otherwise holds the item's on-screen x
        // and y.
        val view = (viewBinding as ActivityBibleReadingBinding).recyclerView.findViewHolderForAdapterPosition(integer)?.let {
            val location = IntArray(2)
            it.itemView.getLocationOnScreen(location)
            location
        }

        // A visible item is slid so its top lands at the 30% line. Example: on a 2000 px screen
        // the line is at 600 px, so an item whose top is at 1400 px scrolls by 800 px.
        if (view != null && view[1] > 0) {
            val dpt = (view[1] - offsetPx).toInt()
            (viewBinding as ActivityBibleReadingBinding).recyclerView.apply {
                post {
                    smoothScrollBy(0, dpt)
                }
            }
            return
        }
        (viewBinding as ActivityBibleReadingBinding).recyclerView.scrollToPosition(integer)
        handler.removeMessages(126)
        handler.sendEmptyMessageDelayed(126, 100)
    }

    companion object {
        const val INITIAL_STATE = 0x0
    }

}
