/*
 * Bottom sheet shown from the reading screen that shows one of three panels, picked by the mode's
 * ordinal: a sleep-timer scale, a playback-speed scale, or a download panel for a book's chapter
 * audio. onCreate looks up every view, wraps them in a binding and fills in the chosen panel.
 * Until then the binding is null, so the other methods and listeners skip their view work. The
 * timer panel stores its end time in the shared PlaybackController and re-posts a handler message
 * every second while time remains. The download panel receives network and download-manager events
 * only between onStart and onStop, and those events call back into updateDownloadUi and
 * showCompleteState.
 */
package app.download

import app.binding.AudioOptionsBinding
import app.book.Chapter
import app.chat.ChatMessageHandler
import app.flow.NetworkStateCallback
import app.home.ClickActionHandler
import app.media.MediaHelpers
import app.network.bindClickListener
import app.network.formatDuration
import app.util.ViewFinder as ViewLookup
import com.garbetro.lannbible.R
import com.garbetro.lannbible.player.BibleReadingActivity
import com.garbetro.lannbible.widget.LinerScaleView
import android.app.Dialog
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioOptionsDialog(
    activity: BibleReadingActivity,
    private val mode: AudioOptionMode,
    private val download: Chapter?
) : Dialog(activity, R.style.BottomSheetDialog) {

    /**
     * Assigned only in onCreate, so code outside that method must handle null.
     */
    var binding: AudioOptionsBinding? = null
        private set

    var valueListener: ((AudioOptionMode, Boolean) -> Any?)? = null
    /**
     * True while the download manager reports unmet requirements; updateDownloadUi reads it to
     * show the bar and the resume label.
     */
    var offline = false

    /**
     * Registered with the default network in onStart and unregistered in onStop, in download mode
     * only.
     */
    private val networkCallback = NetworkStateCallback(this, 3)
    /**
     * Mode 0 makes the listener treat this dialog as its owner, so it can advance the progress
     * bar.
     */
    private val downloadListener = DownloadListener(this, 0)
    val player = PlaybackController.instance
    private val timerHandler = ChatMessageHandler(this)

    /**
     * Used when the bar is full or nothing is left to fetch; the done icon replaces both the bar
     * and the start button.
     */
    fun showCompleteState() {
        val pb = binding?.progress
        pb?.visibility = View.GONE
        binding?.tvStartDownload?.visibility = View.GONE
        binding?.doneIcon?.visibility = View.VISIBLE
    }

    /**
     * The bar shows only while offline, and the start label switches between resume and download
     * on the same flag. If the bar has room left (max > 0 and progress < max), the start button
     * stays. A zero max or a full bar switches to the complete state, so with 4 chapters queued
     * and 4 done the done icon appears.
     */
    fun updateDownloadUi() {
        val pb = binding?.progress
        pb?.visibility = if (offline) View.VISIBLE else View.GONE
        binding?.tvStartDownload?.setText(if (offline) R.string.download_resume else R.string.download)
        if (pb != null) {
            if (pb.max > 0 && pb.progress < pb.max) {
                binding?.tvStartDownload?.visibility = View.VISIBLE
            } else {
                showCompleteState()
            }
        }
    }

    fun updateTimerText() {
        // lastPosition holds the timer's end time in epoch milliseconds, set by the scale
        // listener, so this is the time left. Example: choosing 10 minutes adds 600,000 ms to now.
        val remaining = player.lastPosition - System.currentTimeMillis()
        if (remaining > 0) {
            binding?.timerText?.text = formatDuration(remaining)
            // Removing first keeps at most one pending message 1, so repeated calls do not stack
            // ticks.
            timerHandler.removeMessages(1)
            timerHandler.sendEmptyMessageDelayed(1, 1000L)
        } else {
            binding?.timerText?.setText(R.string.no_sleep_timer)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = layoutInflater.inflate(R.layout.audio_options, null, false)

        // Each required view is checked the same way; a missing one throws with its resource name
        // before any binding is built.
        if (ViewLookup.find(R.id.audio_sheet_image, inflated) as ShapeableImageView? == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.audio_sheet_image)}")
        }
        val container = ViewLookup.find(R.id.audio_sheet_container, inflated) as ConstraintLayout?
        if (container == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.audio_sheet_container)}")
        }
        val bookNameView = ViewLookup.find(R.id.book_name, inflated) as AppCompatTextView?
        if (bookNameView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.book_name)}")
        }
        val chapterCountView = ViewLookup.find(R.id.chapter_count, inflated) as AppCompatTextView?
        if (chapterCountView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.chapter_count)}")
        }
        val sizeTextView = ViewLookup.find(R.id.size_text, inflated) as AppCompatTextView?
        if (sizeTextView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.size_text)}")
        }
        val progressView = ViewLookup.find(R.id.download_progress, inflated) as LinearProgressIndicator?
        if (progressView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.download_progress)}")
        }
        val doneIconView = ViewLookup.find(R.id.sheet_done_icon, inflated) as AppCompatImageView?
        if (doneIconView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.sheet_done_icon)}")
        }
        val scaleView = ViewLookup.find(R.id.custom_scale_view, inflated) as LinerScaleView?
        if (scaleView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.custom_scale_view)}")
        }
        val timerTextView = ViewLookup.find(R.id.sheet_title, inflated) as AppCompatTextView?
        if (timerTextView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.sheet_title)}")
        }
        val titleTextView = ViewLookup.find(R.id.sheet_description, inflated) as AppCompatTextView?
        if (titleTextView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.sheet_description)}")
        }
        val startDownloadView = ViewLookup.find(R.id.timer_text, inflated) as AppCompatTextView?
        if (startDownloadView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.timer_text)}")
        }
        val iconView = ViewLookup.find(R.id.start_download, inflated) as AppCompatImageView?
        if (iconView == null) {
            throw NullPointerException("Missing required view with ID: ${inflated.resources.getResourceName(R.id.start_download)}")
        }

        // The inflated root must itself be a ConstraintLayout, since the binding takes it as its
        // root.
        val root = inflated as ConstraintLayout
        binding = AudioOptionsBinding(
            root,
            container,
            bookNameView,
            chapterCountView,
            sizeTextView,
            progressView,
            doneIconView,
            scaleView,
            timerTextView,
            titleTextView,
            startDownloadView,
            iconView
        )
        setContentView(root)

        // Full width, content height and pinned to the bottom, so the dialog sits as a bottom
        // sheet.
        window?.attributes?.let {
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.gravity = Gravity.BOTTOM
        }

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // A non-null local lets the branches below use the views directly.
        val b = binding ?: return
        // The branches go by ordinal, so reordering the enum changes which panel appears.
        when (mode.ordinal) {
            0 -> {
                b.titleText.setText(R.string.sleep_timer)
                b.timerText.text = ""
                b.iconView.visibility = View.GONE
                b.container.visibility = View.GONE
                b.progress.visibility = View.GONE
                b.scaleView.visibility = View.VISIBLE

                // The scale reopens at the minutes chosen last time, which sessionCounter keeps.
                val currentMinutes = (player.sessionCounter).toFloat()
                b.scaleView.configure(60f, 0f, 5f, 6, currentMinutes, null)

                // Each new value stores the minutes and sets the end time to now plus mins ×
                // 60,000 ms. It cancels any active timer job and starts a new one only when mins >
                // 0, so choosing 0 clears the timer and the text falls back to no_sleep_timer.
                b.scaleView.valueListener = { _, value ->
                    val mins = value.toInt()
                    player.sessionCounter = mins
                    player.lastPosition = (mins * 60 * 1000L) + System.currentTimeMillis()

                    val job = player.job
                    if (job != null && job.isActive) {
                        player.job?.cancel(null)
                    }

                    if (mins > 0) {
                        // Kept in player.job so that the next change can cancel it.
                        player.job = CoroutineScope(Dispatchers.Main).launch { SleepTimerTask(mins, player).run() }
                    }

                    b.timerText.text = mins.toString()
                    valueListener?.invoke(mode, true)
                    updateTimerText()
                }
                // Fills the text at once in case a timer from an earlier session is still running.
                updateTimerText()
            }

            1 -> {
                b.titleText.setText(R.string.playback_speed)
                b.timerText.text = ""
                b.iconView.visibility = View.GONE
                b.container.visibility = View.GONE
                b.progress.visibility = View.GONE
                b.scaleView.visibility = View.VISIBLE

                val speed = player.speed
                // The scale starts at the current speed, and its labels use one decimal.
                b.scaleView.configure(2f, 0.5f, 0.1f, 5, speed, "%.1fx")
                b.timerText.text = String.format("%.1fx", speed)

                b.scaleView.valueListener = { _, value ->
                    player.speed = kotlin.math.round(value * 10).toFloat() / 10f
                    player.player.setPlaybackSpeed(player.speed)
                    b.timerText.text = String.format("%.1fx", value)
                    valueListener?.invoke(mode, true)
                }
            }

            2 -> {
                b.titleText.setText(R.string.download)
                b.timerText.text = ""
                b.iconView.visibility = View.VISIBLE
                b.container.visibility = View.VISIBLE
                b.scaleView.visibility = View.GONE

                // Without a chapter or book name the count fields are left unset, but the network
                // state below still drives the panel.
                val bookName = download?.bookName
                if (bookName != null) {
                    b.bookName.text = bookName

                    // The lookups run on IO, and views are touched only after switching to Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        // These entries are the ones the start button hands to its click handler.
                        // A null result leaves the panel unchanged.
                        val pages = player.getChapterUrls(bookName) ?: return@launch
                        // These are the catalog's entries for the current chapter index; they
                        // supply the totals only when the pending list is empty.
                        val urls = AudioCatalog.getChapterUrls(player.chapterIndex, bookName)
                        withContext(Dispatchers.Main) {
                            // Integer division truncates, so 3,000,000 becomes 2 MB.
                            val size = pages.second / 1024 / 1024
                            val current = binding
                            if (current != null) {
                                val pb = current.progress
                                pb.progress = 0
                                // There is one step per pending chapter, matching the one-step
                                // advance DownloadListener makes per finished download.
                                pb.max = pages.first.size
                                // Nothing left to download: show the totals of the whole book
                                if (pages.first.isEmpty() && urls != null) {
                                    current.chapterCount.text = "${urls.first.size} Chapters"
                                    current.sizeText.text = "${urls.second / 1024 / 1024} MB"
                                    showCompleteState()
                                } else {
                                    current.chapterCount.text = "${pages.first.size} Chapters"
                                    current.sizeText.text = "$size MB"
                                    // The click handler is bound only when there is something to
                                    // fetch, and it receives the pending list and this binding.
                                    current.tvStartDownload.bindClickListener(
                                        ClickActionHandler(this@AudioOptionsDialog, current, pages.first, 4)
                                    )
                                }
                            }
                        }
                    }
                }

                // This sets the initial state; later changes arrive through the listener's
                // requirements callback.
                offline = MediaHelpers.getDefaultInstance().notMetRequirements != 0
                updateDownloadUi()
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // The tick removed in onStop is restarted here when the dialog is shown again. Listeners
        // are added only in download mode and removed in onStop with the same check, so
        // registrations stay balanced.
        if (mode == AudioOptionMode.TIMER) updateTimerText()
        if (mode != AudioOptionMode.DOWNLOAD) return
        (context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager).registerDefaultNetworkCallback(networkCallback)
        MediaHelpers.getDefaultInstance().addListener(downloadListener)
    }

    override fun onStop() {
        super.onStop()
        // This stops timer ticks while the dialog is hidden, in every mode.
        timerHandler.removeMessages(1)
        if (mode != AudioOptionMode.DOWNLOAD) return
        (context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        MediaHelpers.getDefaultInstance().removeListener(downloadListener)
    }
}
