/*
 * Handles posted messages for several screens through one Handler class, with the constructor
 * choosing the mode and the host. The host is held through a WeakReference, so a pending message
 * never keeps a screen alive. Once the host is collected, its messages do nothing. In each mode,
 * msg.what selects the action, and codes that are not listed are dropped.
 */
package app.chat

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import app.home.HomeFragment
import app.download.AudioOptionsDialog
import app.chapters.ReaderPageFragment
import com.garbetro.lannbible.module.chat.ChatActivity
import com.garbetro.lannbible.player.BibleReadingActivity
import java.lang.ref.WeakReference

class ChatMessageHandler : Handler {

    val mode: Int
    var ref: WeakReference<*>? = null

    /**
     * Mode 2 takes no host and binds to the calling thread's Looper, so it must be built on a
     * thread that has one.
     */
    constructor() : super() {
        mode = 2
    }

    constructor(readFragment: ReaderPageFragment) : super(Looper.getMainLooper()) {
        mode = 3
        ref = WeakReference(readFragment)
    }

    constructor(dialog: AudioOptionsDialog) : super(Looper.getMainLooper()) {
        mode = 4
        ref = WeakReference(dialog)
    }

    constructor(activity: ChatActivity) : super(Looper.getMainLooper()) {
        mode = 0
        ref = WeakReference(activity)
    }

    constructor(activity: BibleReadingActivity) : super(Looper.getMainLooper()) {
        mode = 5
        ref = WeakReference(activity)
    }

    constructor(fragment: HomeFragment) : super(Looper.getMainLooper()) {
        mode = 1
        ref = WeakReference(fragment)
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                super.handleMessage(msg)
                // In this mode, msg.what is a message list position, not a command code.
                val host = ref!!.get() as ChatActivity?
                if (host != null) {
                    ChatActivity.defaultMode
                    host.refreshAndScrollTo(msg.what)
                }
            }
            1 -> {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> (ref!!.get() as HomeFragment?)?.startCountdown()
                    3 -> (ref!!.get() as HomeFragment?)?.showEmptyStateIfNeeded()
                }
            }
            // Codes -3 to -1 are dialog button codes: obj is the click listener, and what is
            // passed through as the button.
            2 -> when (msg.what) {
                -3, -2, -1 -> (msg.obj as DialogInterface.OnClickListener)
                    .onClick(ref!!.get() as DialogInterface?, msg.what)

                // Code 1 dismisses the dialog carried in obj.
                1 -> (msg.obj as DialogInterface).dismiss()
            }
            3 -> {
                super.handleMessage(msg)
                if (msg.what == 111) {
                    (ref!!.get() as ReaderPageFragment?)?.updateProgress()
                }
            }
            4 -> {
                super.handleMessage(msg)
                if (msg.what == 1) {
                    (ref!!.get() as AudioOptionsDialog?)?.updateTimerText()
                }
            }
            else -> {
                super.handleMessage(msg)
                when (msg.what) {
                    // Codes 123 to 126 drive the reading screen: progress scheduling, a progress
                    // update, the sleep timer and scrolling to the current progress.
                    123 -> (ref!!.get() as BibleReadingActivity?)?.apply {
                        BibleReadingActivity.INITIAL_STATE
                        scheduleProgressUpdate()
                    }
                    124 -> {
                        val host = ref!!.get() as BibleReadingActivity?
                        if (host != null) {
                            BibleReadingActivity.INITIAL_STATE
                            host.updateProgress(true)
                        }
                    }
                    125 -> {
                        val host = ref!!.get() as BibleReadingActivity?
                        if (host != null) {
                            BibleReadingActivity.INITIAL_STATE
                            host.updateSleepTimer()
                        }
                    }
                    126 -> {
                        (ref!!.get() as BibleReadingActivity?)?.apply {
                            BibleReadingActivity.INITIAL_STATE
                            // The scroll target is read from the live progress value when the
                            // message runs, not when it was sent.
                            scrollToItem(viewModel.progressLive.value)
                        }
                    }
                }
            }
        }
    }
}
