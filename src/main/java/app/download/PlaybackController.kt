package app.download

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.audiodb.AudioDbItem
import app.book.Chapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackController {

    companion object {
        /**
         * Every PlayerViewModel shares this one instance. Creating it also launches the play-style
         * load.
         */
        val instance = PlaybackController()

        val presets = arrayListOf(
            Pair(2131231740, 2131952109),
            Pair(2131231739, 2131952012)
        )
    }

    init {
        // The load is dispatched rather than run inline, so playStyle keeps its default 0 until
        // the loader runs.
        CoroutineScope(Dispatchers.Main).launch {
            PlayStyleLoader(this@PlaybackController).load()
        }
    }

    var state: PlaybackState = PlaybackState.PAUSE

    /**
     * The player is created on first access, so reading isPlaying or duration builds it.
     */
    val player: ExoPlayer by lazy { PrefsHolder.createPlayer().apply { addListener(PlayerListener(this@PlaybackController)) } }

    val listeners = ArrayList<(PlaybackState) -> Unit>()

    var chapterIndex: Int = 0
    var playStyle = 0
    var started = false
    var paused = false

    var currentBook: Chapter? = null
    var pageSize = 0
    var lastPosition = -1L

    /** The sleep timer's minutes; 0 when no timer runs. */
    var sessionCounter = 0
    var speed = 1.0f
    /** Repeats the chapter when it ends instead of moving on. */
    var looping = false
    /** The player's last playback state (1 idle, 2 buffering, 3 ready, 4 ended). */
    var currentIndex = 1

    var currentItem: AudioDbItem? = null
    var isPrepared = false
    /** Whether the player screen is shown, and whether the app is in the background. */
    var uiVisible = false
    var inBackground = false
    var job: Job? = null

    /** Returns the chapter's URLs that are not downloaded yet and their share of the total count. */
    suspend fun getChapterUrls(bookName: String): Pair<ArrayList<String>, Int>? {
        val result = AudioCatalog.getChapterUrls(playStyle, bookName) ?: return null
        val urls = result.first
        // No URLs yields null rather than a zero count, which also avoids dividing by zero below.
        if (urls.isEmpty()) {
            return null
        }
        val total = result.second.toInt()
        val pending = ArrayList<String>()
        for (url in urls) {
            if (PrefsHolder.cache.getCachedSpans(url).isEmpty()) {
                pending.add(url)
            }
        }
        // This scales the pending share of URLs to the reported total: 3 of 4 pending with a total
        // of 200 gives 150. The result is truncated.
        val count = (pending.size.toFloat() / urls.size * total).toInt()
        return Pair(pending, count)
    }

    /** Maps the player's playback state (2 buffering, 3 ready, 4 ended) and notifies listeners on change. */
    fun updateState(playbackState: Int) {
        // Ready (3) counts as playing only while the player is actually playing. Ready-but-paused
        // and other states map to PAUSE.
        val s = when {
            player.isPlaying && playbackState == 3 -> PlaybackState.PLAYING
            playbackState == 2 -> PlaybackState.LOADING
            playbackState == 4 -> PlaybackState.END
            else -> PlaybackState.PAUSE
        }
        // Listeners fire only on a real change, so repeated callbacks with the same state stay
        // silent.
        if (state != s) {
            state = s
            for (listener in listeners) {
                listener(state)
            }
        }
    }

    suspend fun loadChapter(chapter: Chapter?, force: Boolean) {
        if (chapter == null) {
            return
        }
        val bookName = chapter.bookName
        val lineSize = chapter.lineSize
        // Without force, a request whose bookId, lineSize and bookName match the current book
        // returns early.
        if (!force) {
            val current = currentBook
            if (current != null && current.bookId == chapter.bookId &&
                current.lineSize == lineSize && current.bookName == bookName
            ) {
                return
            }
        }
        val item = AudioCatalog.currentAudioDb().createState(chapter.id - 1, playStyle, bookName)
        // When no audio is found for this chapter, the player is stopped instead of keeping the
        // previous item. Media3 players are used on the main thread only.
        if (item == null) {
            CoroutineScope(Dispatchers.Main).launch { player.stop() }
            return
        }
        // Playback setup is moved to the main thread, because the callers shown run loadChapter on
        // IO.
        // The item is set at once, so the caller reads this chapter's time line right after.
        currentItem = item
        CoroutineScope(Dispatchers.Main).launch {
            currentBook = chapter
            player.setMediaItem(MediaItem.fromUri(item.getAudioUrl()))
            player.prepare()
        }
    }

    fun togglePlaying() {
        if (player.isPlaying) {
            player.pause()
            paused = true
        } else {
            // playWhenReady is set before prepare, so playback starts as soon as the media is
            // ready.
            player.playWhenReady = true
            player.prepare()
            paused = false
        }
    }

    /**
     * The value is never below 1. It falls back to the item's stored time while the player reports
     * no duration.
     */
    val playbackDuration: Long
        get() = maxOf(
            1L,
            if (player.duration <= 0L) currentItem?.time?.toLong() ?: 0L
            else player.duration
        )
}
