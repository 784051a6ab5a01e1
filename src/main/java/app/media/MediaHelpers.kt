/*
 * Groups unrelated media, UI and text helpers behind one class. The instance methods build
 * ExoPlayer track selections and codec adapters, feed asset descriptors to extractors and
 * retrievers, allocate bitmaps and write GIF data to files. The static helpers in the companion
 * animate a tab indicator, delete emoji around the cursor, drive the shared player from
 * `PrefsHolder`, show the floating-window permission dialog and binary-search a sorted,
 * newline-separated byte list. Only `n` reads the stored `variant`. The static helpers keep no
 * state of their own apart from the mutable `instance` slot.
 */
package app.media

import app.base.AnalyticsTracker as EventLogger
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.PowerManager
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.view.View
import android.view.inputmethod.InputConnection
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.common.collect.ImmutableList
import androidx.media3.exoplayer.offline.DownloadManager
import app.download.PrefsHolder
import app.floatwindow.GuideDialog as FloatWindowPermTipDialog
import androidx.datastore.core.CorruptionException
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Util
import androidx.media3.datasource.RawResourceDataSource
import androidx.media3.exoplayer.mediacodec.DefaultMediaCodecAdapterFactory
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.SynchronousMediaCodecAdapter
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.BaseTrackSelection
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.FixedTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.emoji2.text.EmojiSpan
import com.airbnb.lottie.value.Keyframe
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.ViewUtils
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.LinkedHashSet
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import okio.Path
import app.network.PreferenceStore

class MediaHelpers {

    /**
     * Selects the collection type returned by `n`. The `Context` constructor fixes it at 24.
     */
    @JvmField
    val variant: Int

    constructor(variant: Int) {
        this.variant = variant
    }

    constructor(context: Context) {
        variant = 24
        context.applicationContext.getSystemService("power") as PowerManager
    }

    /**
     * Returns an array parallel to `definitions`. A null definition or one with no tracks leaves a
     * null entry at that index. A single track gets a `FixedTrackSelection`. Two or more tracks
     * get an `AdaptiveTrackSelection` that switches among them using `bandwidthMeter`.
     */
    fun createTrackSelections(definitions: Array<ExoTrackSelection.Definition?>, bandwidthMeter: BandwidthMeter): Array<ExoTrackSelection?> {
        val selections = arrayOfNulls<ExoTrackSelection>(definitions.size)
        for (i in definitions.indices) {
            val definition = definitions[i] ?: continue
            val tracks: IntArray = definition.tracks
            if (tracks.size != 0) {
                val group: TrackGroup = definition.group
                val selection: BaseTrackSelection
                if (tracks.size == 1) {
                    selection = FixedTrackSelection(group, tracks[0])
                } else {
                    selection = AdaptiveTrackSelection(group, tracks, bandwidthMeter)
                    if (25000L < 10000) {
                        Log.w(
                            "AdaptiveTrackSelection",
                            "Adjusting minDurationToRetainAfterDiscardMs to be at least minDurationForQualityIncreaseMs"
                        )
                    }
                }
                selections[i] = selection
            }
        }
        return selections
    }

    fun collectContextual(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {}

    /**
     * Moves the indicator horizontally between the bounds of two tab titles and keeps the
     * drawable's current top and bottom. For example, start left 0, end left 100 and fraction 0.25
     * give left = 25. A null title contributes an empty rect, so the indicator slides to or from x
     * = 0.
     */
    fun updateIndicatorForOffset(tabLayout: TabLayout, startTitle: View?, endTitle: View?, fraction: Float, indicator: Drawable) {
        val startIndicator = getIndicatorBounds(tabLayout, startTitle)
        val endIndicator = getIndicatorBounds(tabLayout, endTitle)
        indicator.setBounds(
            AnimationUtils.lerp(startIndicator.left.toInt(), endIndicator.left.toInt(), fraction), indicator.bounds.top,
            AnimationUtils.lerp(startIndicator.right.toInt(), endIndicator.right.toInt(), fraction), indicator.bounds.bottom
        )
    }

    fun a() {}

    fun c(keyBytes: ByteArray, value: Any, messageDigest: MessageDigest) {}

    /**
     * Allocates a new mutable bitmap with the given size and config. Nothing is reused from a
     * pool.
     */
    fun d(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    /**
     * Frees the bitmap's pixels, so the caller must not draw or read it afterwards.
     */
    fun e(bitmap: Bitmap) {
        bitmap.recycle()
    }

    fun f(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    fun g(): Keyframe<Any> {
        throw IllegalStateException("not implemented")
    }

    fun get(): Any {
        return "com.google.android.datatransport.events"
    }

    fun h() {}

    fun i(index: Int, value: Any?) {}

    fun isEmpty(): Boolean {
        return true
    }

    fun j(progress: Float): Boolean {
        return false
    }

    fun k(value: Any?) {}

    fun l(): Float {
        return 0.0f
    }

    fun m(level: Int) {}

    /**
     * Variant 21 yields an empty `LinkedHashSet` and every other variant an empty
     * `ConcurrentHashMap`. Instances built from a `Context` therefore always get the map.
     */
    fun n(): Any {
        return when (variant) {
            21 -> LinkedHashSet<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    fun o(exception: CorruptionException): Any {
        throw exception
    }

    fun p() {}

    fun q(): String? {
        return null
    }

    fun r(options: Options): Int {
        return 1
    }

    /**
     * Requires `data` to be a `Resource` wrapping a `GifDrawable`, otherwise the casts throw. The
     * drawable's raw GIF bytes are written to `file` through a read-only view, so the drawable's
     * own buffer position is left untouched. Returns true on success. An `IOException` yields
     * false and is logged only when the tag allows WARN (5).
     */
    fun s(data: Any, file: File, options: Options): Boolean {
        val gifDrawable = (data as Resource<*>).get() as GifDrawable
        return try {
            ByteBufferUtil.toFile(gifDrawable.buffer.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            false
        }
    }

    @Throws(IOException::class)
    fun t(extractor: MediaExtractor, data: Any) {
        // The start offset and length restrict reading to this asset's bytes inside the
        // descriptor's file. Passing only the file descriptor would read the whole underlying
        // file.
        val descriptor = data as AssetFileDescriptor
        extractor.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    fun u(width: Int, height: Int, config: Bitmap.Config): Bitmap {
        return Bitmap.createBitmap(width, height, config)
    }

    fun v(): Float {
        return 1.0f
    }

    @Throws(IOException::class)
    fun w(configuration: MediaCodecAdapter.Configuration): MediaCodecAdapter {
        val sdkInt: Int = Util.SDK_INT
        if (sdkInt >= 23 && sdkInt >= 31) {
            val trackType: Int = MimeTypes.getTrackType(configuration.format.sampleMimeType)
            Log.i("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type " + Util.getTrackTypeString(trackType))
            return DefaultMediaCodecAdapterFactory().forceEnableAsynchronous().createAdapter(configuration)
        }
        return SynchronousMediaCodecAdapter.Factory().createAdapter(configuration)
    }

    fun x(retriever: MediaMetadataRetriever, data: Any) {
        // As in `t`, the offset and length confine the retriever to this asset's slice of the
        // file.
        val descriptor = data as AssetFileDescriptor
        retriever.setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
    }

    fun y(time: Long, text: String) {}

    companion object {
        /**
         * Mutable global slot that this class itself never reads or writes.
         */
        @JvmField
        var instance: MediaHelpers? = null

        /**
         * The suffix match ignores case, so "A.CLASS" counts as a class file and this returns
         * false.
         */
        @JvmStatic
        fun isNotClassFile(path: Path): Boolean {
            return !path.name.endsWith(".class", true)
        }

        @JvmStatic
        fun getIndicatorBounds(tv: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }
            if (tv.isTabIndicatorFullWidth || view !is TabLayout.TabView) {
                return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
            }
            val tabView = view
            val contentWidth = tabView.width - tabView.paddingLeft - tabView.paddingRight
            val contentHeight = tabView.height - tabView.paddingTop - tabView.paddingBottom
            val dpToPx = ViewUtils.dpToPx(tabView.getContext(), 24).toInt()
            val indicatorWidth = if (contentWidth < dpToPx) dpToPx else contentWidth
            val centerX = (tabView.getRight() + tabView.getLeft()) / 2
            val centerY = (tabView.getBottom() + tabView.getTop()) / 2
            val halfContentWidth = indicatorWidth / 2
            val top = centerY - contentHeight / 2
            val bottom = centerX / 2 + centerY
            return RectF((centerX - halfContentWidth).toFloat(), top.toFloat(), (halfContentWidth + centerX).toFloat(), bottom.toFloat())
        }

        @JvmStatic
        fun getDefaultInstance(): DownloadManager {
            return PrefsHolder.defaultInstance
        }

        @get:JvmName("defaultInstanceProperty")
        val defaultInstance: DownloadManager get() = getDefaultInstance()

        @JvmStatic
        fun deleteSurroundingEmoji(
            inputConnection: InputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0) {
                return false
            }
            val selectionStart: Int = Selection.getSelectionStart(editable)
            val selectionEnd: Int = Selection.getSelectionEnd(editable)
            // A non-empty selection is left for the caller to handle.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }
            var start: Int
            var end: Int
            if (inCodePoints) {
                // Walk back over the code points; -1 when a surrogate pair is broken
                var remainingBefore: Int = Math.max(beforeLength, 0)
                start = selectionStart
                val length: Int = editable.length
                var found = false
                // The walk runs only when the cursor lies within the text.
                if (start >= 0 && length >= start && remainingBefore >= 0) {
                    // Set after reading a low surrogate: the next character back must be its high
                    // surrogate. For example, in "a" followed by a pair at indices 1–2, with the
                    // cursor at 3 and one code point before it, index 2 sets this flag and index 1
                    // completes the pair, so start = 1.
                    var waitingForHighSurrogate = false
                    while (true) {
                        if (remainingBefore == 0) {
                            found = true
                            break
                        }
                        start -= 1
                        // Reaching the beginning of the text with code points still pending clamps
                        // to 0, unless a pair is half read.
                        if (start < 0) {
                            if (!waitingForHighSurrogate) {
                                start = 0
                                found = true
                            }
                            break
                        }
                        val charAt: Char = editable[start]
                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(charAt)) {
                                break
                            }
                            remainingBefore -= 1
                            waitingForHighSurrogate = false
                        } else if (!Character.isSurrogate(charAt)) {
                            remainingBefore -= 1
                        } else {
                            // A high surrogate met first has no low half after it, so the pair is
                            // broken.
                            if (Character.isHighSurrogate(charAt)) {
                                break
                            }
                            waitingForHighSurrogate = true
                        }
                    }
                }
                if (!found) {
                    start = -1
                }
                // Walk forward over the code points; -1 when a surrogate pair is broken
                var remainingAfter: Int = Math.max(afterLength, 0)
                var position: Int = selectionEnd
                val length2: Int = editable.length
                end = -1
                if (position >= 0 && length2 >= position && remainingAfter >= 0) {
                    // Set after stepping over a high surrogate: the next character must be its low
                    // half, or the walk fails.
                    var waitingForLowSurrogate = false
                    while (true) {
                        if (remainingAfter == 0) {
                            end = position
                            break
                        }
                        // Running off the end clamps to the text length, unless a pair is half
                        // read.
                        if (position >= length2) {
                            if (!waitingForLowSurrogate) {
                                end = length2
                            }
                            break
                        }
                        val charAt2: Char = editable[position]
                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(charAt2)) {
                                break
                            }
                            remainingAfter -= 1
                            position += 1
                            waitingForLowSurrogate = false
                        } else if (!Character.isSurrogate(charAt2)) {
                            remainingAfter -= 1
                            position += 1
                        } else {
                            if (Character.isLowSurrogate(charAt2)) {
                                break
                            }
                            position += 1
                            waitingForLowSurrogate = true
                        }
                    }
                }
                if (start == -1 || end == -1) {
                    return false
                }
            } else {
                // In UTF-16 units the range is simply clamped to the text. For example, cursor 5
                // with before = 1 gives start 4.
                start = Math.max(selectionStart - beforeLength, 0)
                end = Math.min(selectionEnd + afterLength, editable.length)
            }
            val spans: Array<EmojiSpan>? =
                editable.getSpans(start, end, EmojiSpan::class.java)
            // Every emoji span overlapping the range pulls the bounds outward. For example, with
            // range 4..5 and a span covering 3..5, characters 3..5 are deleted together, so no
            // half of an emoji is left behind.
            if (spans != null && spans.size > 0) {
                for (span in spans) {
                    val spanStart: Int = editable.getSpanStart(span)
                    val spanEnd: Int = editable.getSpanEnd(span)
                    start = Math.min(spanStart, start)
                    end = Math.max(spanEnd, end)
                }
                val deleteStart: Int = Math.max(start, 0)
                val deleteEnd: Int = Math.min(end, editable.length)
                // The batch edit groups the deletion into one update for the input method.
                inputConnection.beginBatchEdit()
                editable.delete(deleteStart, deleteEnd)
                inputConnection.endBatchEdit()
                return true
            }
            // Without an emoji span nothing is deleted, and false lets the caller perform the
            // normal deletion.
            return false
        }

        @JvmStatic
        fun isUrlCached(url: String): Boolean {
            // True when the cache holds any data stored under the url.
            return PrefsHolder.cache.getCachedSpans(url).isNotEmpty()
        }

        @JvmStatic
        fun playRawResource(resId: Int, playOnce: Boolean, autoPlay: Boolean) {
            runCatching {
                val player = PrefsHolder.player
                player.stop()
                player.setPlayWhenReady(autoPlay)
                player.setMediaItem(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(resId)))
                val repeatMode: Int = if (!playOnce) 1 else 0
                player.setRepeatMode(repeatMode)
                player.prepare()
            }
        }

        @JvmStatic
        fun showFloatWindowPermTip(activity: FragmentActivity, type: String?, subType: String? = null) {
            if (type == "type_home") {
                EventLogger.logEvent(null, "float_window_perm_tip_home_show")
            } else if (type == "type_result") {
                val bundle = Bundle()
                bundle.putString("subType", subType)
                EventLogger.logEvent(bundle, "float_window_perm_tip_result_show")
            }
            val dialog = FloatWindowPermTipDialog(activity, 2132017445)
            dialog.activity = activity
            dialog.type = type
            dialog.extra = subType
            runCatching {
                dialog.show()
            }
        }

        // Binary search over the newline-separated sorted list in bytes
        @JvmStatic
        fun findDomainInTrie(bytes: ByteArray, labels: Array<ByteArray>, labelIndex: Int): String? {
            // Binary search bounds are byte offsets, not line numbers. Each probe snaps back to
            // the start of the line containing `mid`.
            var low: Int = 0
            var high: Int = bytes.size
            while (low < high) {
                var mid: Int = (low + high) / 2
                while (mid > -1 && bytes[mid] != 10.toByte()) {
                    mid--
                }
                val lineStart: Int = mid + 1
                var endOffset: Int = 1
                // The scan starts one byte past the line start and stops at the next newline (10),
                // so every line, including the last, must end with a newline.
                while (bytes[lineStart + endOffset] != 10.toByte()) {
                    endOffset++
                }
                val lineEnd: Int = lineStart + endOffset
                val lineLength: Int = lineEnd - lineStart
                // The key is the labels from `labelIndex` onward joined by dots. It is compared
                // byte by byte as unsigned values against the line.
                var currentLabel: Int = labelIndex
                var expectDot = false
                var labelByteIndex: Int = 0
                var lineByteIndex: Int = 0
                var compareResult: Int
                while (true) {
                    val labelByte: Int
                    if (expectDot) {
                        // Between labels the key's next byte is a dot (46). Setting
                        // `labelByteIndex` to -1 below makes it 0 after the dot is compared.
                        labelByte = 46
                        expectDot = false
                    } else {
                        labelByte = labels[currentLabel][labelByteIndex].toInt() and 0xff
                    }
                    compareResult = labelByte - (bytes[lineStart + lineByteIndex].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    lineByteIndex++
                    labelByteIndex++
                    if (lineByteIndex == lineLength) {
                        // The loop stops on the first differing byte, at the end of the line, or
                        // after the final label is fully matched.
                        break
                    }
                    if (labels[currentLabel].size != labelByteIndex) {
                        continue
                    }
                    if (currentLabel == labels.size - 1) {
                        break
                    }
                    currentLabel++
                    expectDot = true
                    labelByteIndex = -1
                }
                if (compareResult >= 0) {
                    // A positive difference means the key sorts after this line, so the search
                    // continues past its newline.
                    if (compareResult > 0) {
                        low = lineEnd + 1
                        continue
                    }
                    // On a common prefix the lengths decide the result. Equal remaining counts
                    // mean a match. For example, labels ["foo","com"] against the line "foo.com"
                    // leave 0 and 0, so "foo.com" is returned. A longer remainder on the key side
                    // moves the search up, and a shorter one moves it down.
                    val lineBytesLeft: Int = lineLength - lineByteIndex
                    var labelBytesLeft: Int = labels[currentLabel].size - labelByteIndex
                    for (i in currentLabel + 1 until labels.size) {
                        labelBytesLeft += labels[i].size
                    }
                    if (labelBytesLeft >= lineBytesLeft) {
                        if (labelBytesLeft <= lineBytesLeft) {
                            return String(bytes, lineStart, lineLength, Charsets.UTF_8)
                        }
                        low = lineEnd + 1
                        continue
                    }
                }
                // The key sorts before this line, so only bytes before the probe are kept.
                high = mid
            }
            return null
        }
    }
}
