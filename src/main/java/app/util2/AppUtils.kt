/*
 * Bundles static helpers for a book-reading app: unzipping the bundled book from assets, reading
 * chapter files, turning ad-network errors into Google Mobile Ads `AdError`s, loading drawables
 * with fallbacks, and setting up notification delegation once. It also has thin wrappers over
 * okio, kotlinx.serialization, media3 FLAC parsing and `android.os.Trace`. The chapter readers
 * depend on `copyBookFromAssets` having run first. Both the asset choice and each chapter file
 * name come from `currentLanguageCode`, so they agree as long as the locale stays the same. The
 * only shared mutable state is in the companion: the trace reflection cache and the
 * `themeApiAvailable` flag.
 */
package app.util2

import app.book.Book
import book.BookCatalog
import app.book.Chapter
import app.database.BookRepository
import app.network.dpToPx
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.Trace
import android.app.NotificationManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.core.provider.FontRequest
import androidx.core.util.Preconditions
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.extractor.FlacFrameReader
import androidx.media3.extractor.FlacStreamMetadata
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.findPolymorphicSerializer
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.Reader
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.Socket
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

/**
 * `kind` starts at 8 and nothing shown assigns it, so `hashCode` and `toString` both take the 8
 * branch. Every instance of a subclass prints its simple class name and shares that string's hash,
 * while `equals` stays identity-based.
 */
abstract class AppUtils {
    @JvmField
    val kind: Int = 8
    override fun hashCode(): Int {
        return when (kind) {
            8 -> toString().hashCode()
            else -> super.hashCode()
        }
    }
    override fun toString(): String {
        return when (kind) {
            8 -> this::class.simpleName!!
            else -> super.toString()
        }
    }
    companion object {
        @JvmField
        var traceTagApp: Long = 0L
        @JvmField
        var isTagEnabledMethod: Method? = null
        @JvmField
        var cachedStrings: Array<String>? = null
        @JvmField
        var cachedLong: Long = -1L
        @JvmField
        var cachedFlag = false

        /**
         * Extracts the book for the current language into `bookRepo.bookDir`, then loads the
         * catalog in the background. Any failure is swallowed. If extraction throws, the catalog
         * load is never started, and any files already written stay on disk.
         */
        @JvmStatic
        fun copyBookFromAssets(bookRepo: BookRepository) {
            try {
                // Language code "03" picks the Spanish asset and "02" the Portuguese one. "01",
                // which also covers any unlisted locale, falls back to `book.txt`.
                val fileName = when (currentLanguageCode()) {
                    "03" -> "book_es.txt"
                    "02" -> "book_pt.txt"
                    else -> "book.txt"
                }

                // The asset is read as a zip stream, not as text. Both streams are closed by `use`
                // even when `unzipEntries` throws.
                bookRepo.context.assets.open(fileName).use { input ->
                    ZipInputStream(input).use { zipIn ->
                        unzipEntries(bookRepo, zipIn)
                    }
                }
                // Fire-and-forget: this method returns before `BookCatalog.load` finishes, so
                // callers cannot assume the catalog is ready.
                CoroutineScope(Dispatchers.IO).launch {
                    BookCatalog.load(bookRepo)
                }
            } catch (e: Exception) {
            }
        }
        /**
         * Writes every zip entry under `bookRepo.bookDir`, creating that directory first. A file
         * entry's parent must already exist, either from an earlier directory entry or because the
         * name has no subfolders. Otherwise `FileOutputStream` throws.
         */
        @JvmStatic
        fun unzipEntries(bookRepo: BookRepository, zipIn: ZipInputStream) {
            val destDir = bookRepo.bookDir
            if (!destDir.exists()) destDir.mkdirs()

            var entry = zipIn.nextEntry
            while (entry != null) {
                val ctx = bookRepo.context
                if (!entry!!.isDirectory) {
                    File(destDir, entry!!.name).also { newFile ->

                        val canonicalPath = newFile.canonicalPath
                        // The resolved path must fall under the app's files directory plus a
                        // separator, so names like "../x" are rejected. The `ZipException` stops
                        // the whole extraction at this entry.
                        if (!canonicalPath.startsWith(ctx.filesDir.canonicalPath + File.separator)) {
                            throw ZipException("Illegal zip path")
                        }

                        // `zipIn.read` returns -1 at the end of the current entry, not the whole
                        // archive, so this loop copies exactly one entry's bytes in chunks of up
                        // to 2048.
                        FileOutputStream(newFile).use { fos ->
                            BufferedOutputStream(fos).use { bos ->
                                val buffer = ByteArray(2048)
                                var read = zipIn.read(buffer)
                                while (read != -1) {
                                    bos.write(buffer, 0, read)
                                    read = zipIn.read(buffer)
                                }
                            }
                        }
                    }
                } else {
                    File(destDir, entry!!.name).also { dir ->
                        val canonicalPath = dir.canonicalPath
                        if (!canonicalPath.startsWith(ctx.filesDir.canonicalPath + File.separator)) {
                            throw ZipException("Illegal zip path")
                        }
                        if (!dir.exists()) dir.mkdirs()
                    }
                }
                // Closing the entry before `nextEntry` skips any bytes left unread and moves the
                // stream to the next header.
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
        /**
         * Returns the 1-based `lineNumber` line of one chapter file. Example: `lineNumber` 1 reads
         * the first line. 0, a negative number, or a number past the last line gives "". A missing
         * or unreadable file also gives "". Only lines up to the requested one are read.
         */
        @JvmStatic
        fun readVerseLine(
            bookRepo: BookRepository,
            bookId: String,
            chapter: Int,
            lineNumber: Int
        ): String {
            return try {
                // The file name comes from `buildChapterKey`, so it depends on the current locale
                // as well as the book and chapter.
                val file = File(bookRepo.bookDir, buildChapterKey(bookRepo, bookId, chapter))
                file.bufferedReader().useLines { lines ->
                    lines.elementAtOrNull(lineNumber - 1) ?: ""
                }
            } catch (e: Exception) {
                ""
            }
        }
        /**
         * Reads a whole chapter file as UTF-8, one list element per line. If reading fails
         * partway, the lines already collected are dropped and an empty list is returned, just as
         * for a missing file.
         */
        @JvmStatic
        fun readChapterLines(bookRepo: BookRepository, bookId: String, chapter: Int): List<String> {
            return try {
                val lines = ArrayList<String>()
                val file = File(bookRepo.bookDir, buildChapterKey(bookRepo, bookId, chapter))
                file.forEachLine(Charsets.UTF_8) { lines.add(it) }
                lines
            } catch (e: Exception) {
                emptyList()
            }
        }
        /**
         * Builds a `Book` from one JSON object. Missing string fields become "" and missing or
         * non-numeric ints become 0. An absent "rows" array gives an empty list, and a non-numeric
         * row entry becomes 0 rather than being skipped.
         */
        @JvmStatic
        fun parseBookJson(bookRepo: BookRepository, obj: JSONObject) = Book(
            id = obj.optString("book_id"),
            lines = buildList {
                obj.optJSONArray("rows")?.let { array ->
                    for (j in 0 until array.length()) {
                        add(array.optInt(j))
                    }
                }
            },
            chapterSize = obj.optInt("chapter_size"),
            name = obj.optString("book_name")
        )
        /**
         * Maps the default locale's language to a two-digit code by its position in the list plus
         * one. "en" gives "01", "pt" "02" and "es" "03". Any other language has index -1, which is
         * raised to 0, so it also gives "01".
         */
        @JvmStatic
        fun currentLanguageCode(): String {
            return try {
                val lang = java.util.Locale.getDefault().language
                val index = listOf("en", "pt", "es").indexOf(lang).coerceAtLeast(0)
                val code = (index + 1)
                if (code  < 10){
                    "0$code"
                }else{
                    code.toString()
                }
            } catch (e: Exception) {
                // The fallback is the same "01" that the English path produces.
                val code = listOf("en", "pt", "es").indexOf("en") + 1
                if (code < 10) "0$code" else code.toString()
            }
        }
        /**
         * Joins language code, book id and chapter number into a file name. Chapters below 10 get
         * a leading zero. Example: language "02", book "40", chapter 5 gives "024005", and chapter
         * 12 gives "024012". Chapter 150 stays "150", and the book id is used unpadded.
         */
        @JvmStatic
        fun buildChapterKey(bookRepo: BookRepository, bookId: String, chapterNum: Int): String {
            return try {
                val lang = currentLanguageCode()
                val prefix = when {
                    chapterNum < 10 -> "0$chapterNum"
                    else -> chapterNum.toString()
                }
                "$lang$bookId$prefix"
            } catch (e: Exception) {
                ""
            }
        }
        /**
         * Starts the reading screen for one chapter through the caller's launcher, so the result
         * comes back to that launcher's callback. `runCatching` drops any failure from building or
         * launching the intent, such as the activity not being found, without notifying anyone.
         */
        @JvmStatic
        fun launchBibleReading(context: Context, resultLaunch: ActivityResultLauncher<Intent>, chapter: Chapter) {
            runCatching {
                // BibleReadingActivity by name: the player screen is not in the build yet.
                val intent = Intent().setClassName(context, "com.garbetro.lannbible.player.BibleReadingActivity").apply {
                    putExtra("book_id", chapter.bookId)
                    putExtra("chapter_id", chapter.id)
                    putExtra("book_name", chapter.bookName)
                }
                resultLaunch.launch(intent)
            }
        }

        /**
         * Converts a partner SDK error into a Google Mobile Ads `AdError` with an empty domain. A
         * null input still yields an internal-error value rather than null.
         */
        @JvmStatic
        fun convertBigoError(bigoAdError: sg.bigo.ads.api.AdError?): AdError {
            if (bigoAdError == null) {
                return AdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    "null error msg",
                    ""
                )
            }
            val code: Int
            // Example: code 1004 becomes `ERROR_CODE_NO_FILL` and 1001 becomes
            // `ERROR_CODE_INVALID_REQUEST`. 1000, 1002, 1005, 1006 and any unlisted code become
            // `ERROR_CODE_INTERNAL_ERROR`.
            code = when (bigoAdError.code) {
                1000, 1002, 1005, 1006 -> {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR
                }

                1001 -> {
                    AdRequest.ERROR_CODE_INVALID_REQUEST
                }

                1003 -> {
                    AdRequest.ERROR_CODE_NETWORK_ERROR
                }

                1004 -> {
                    AdRequest.ERROR_CODE_NO_FILL
                }

                else -> {
                    AdRequest.ERROR_CODE_INTERNAL_ERROR
                }
            }
            return AdError(code, bigoAdError.message, "")
        }
        /**
         * Keeps the code and message unchanged. The two helpers differ only in the domain string,
         * which tells the adapter's own errors apart from those reported by the SDK.
         */
        @JvmStatic
        fun pangleAdapterError(code: Int, message: String): AdError {
            return AdError(code, message, "com.google.ads.mediation.pangle")
        }
        @JvmStatic
        fun pangleSdkError(code: Int, message: String): AdError {
            return AdError(code, message, "com.pangle.ads")
        }
        // Cleared once the themed loading path fails with a missing class
        @Volatile
        @JvmField
        var themeApiAvailable = true
        /**
         * Loads a drawable from `emojiCtx` through the themed path while that path is usable. Note
         * that the themed path's result, even null, is returned directly.
         */
        @JvmStatic
        fun getDrawableCompat(ctx: Context, emojiCtx: Context, drawableRes: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (themeApiAvailable) {
                    return getThemedDrawable(emojiCtx, drawableRes, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // A missing class disables the themed path for every later call in the process,
                // and this call falls through to the `ResourcesCompat` lookup.
                themeApiAvailable = false
            } catch (e: Resources.NotFoundException) {

            } catch (e: IllegalStateException) {
                // An `IllegalStateException` is rethrown when both contexts share a package.
                // Otherwise the drawable is loaded through `ContextCompat` with the context's own
                // theme, ignoring the `theme` argument.
                if (ctx.getPackageName() == emojiCtx.getPackageName()) {
                    throw e
                }
                return ContextCompat.getDrawable(emojiCtx, drawableRes)
            }

            // Reached after a `NotFoundException` or a missing class, or once `themeApiAvailable`
            // is false. The given theme wins, and `emojiCtx`'s theme is used only when none is
            // passed.
            val theme = if (theme == null) emojiCtx.getTheme() else theme
            return ResourcesCompat.getDrawable(emojiCtx.getResources(), drawableRes, theme)
        }
        /**
         * Wraps the context only when a theme is given, so theme attributes in the drawable
         * resolve against that theme instead of the context's.
         */
        @JvmStatic
        fun getThemedDrawable(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            val ctx = if (theme != null) {
                ContextThemeWrapper(context, theme)
            } else {
                context
            }
            return AppCompatResources.getDrawable(ctx, resId)
        }
        // Finds the system emoji font provider; null when there is none
        @JvmStatic
        fun createEmojiConfig(context: Context): FontRequestEmojiCompatConfig? {
            return DefaultEmojiCompatConfig.create(context)
        }
        /**
         * Decides once per app data whether Google Play services posts this app's notifications.
         * On Android Q and later, the preference flag is written before the delegate is changed,
         * so later calls return early even if that change throws. Below Q, nothing is written and
         * the check repeats on every call.
         */
        @JvmStatic
        fun initFirebaseNotificationDelegation(context: Context) {
            val prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
            val isProxyNotificationInitialized = prefs.getBoolean("proxy_notification_initialized", false)
            // If the proxy notification service delegation has already been initialized, skip again
            if (isProxyNotificationInitialized) {
                return
            }
            // Delegation defaults to on. Only an explicit manifest meta-data boolean can turn it
            // off. A missing package manager, application info, meta-data bundle or package name
            // all count as on.
            val shouldInitProxyNotificationService: Boolean = try {
                val context1 = context.applicationContext
                val packageManager = context1.packageManager
                if (packageManager != null) {
                    val applicationInfo: ApplicationInfo? =
                        packageManager.getApplicationInfo(context1.packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                } else {
                    true
                }
            } catch (e: PackageManager.NameNotFoundException) {
                true
            }
            if (!PlatformVersion.isAtLeastQ()) {
                Tasks.forResult(null)
            } else {
                val source = TaskCompletionSource<Void>()
                // Google Play services posts the app's notifications as its delegate.
                prefs.edit().putBoolean("proxy_notification_initialized", true).apply()
                val manager = context.getSystemService(NotificationManager::class.java)
                // When delegation is off, the delegate is cleared only if it currently points at
                // Play services, so a delegate set by other code is left as is.
                if (shouldInitProxyNotificationService) {
                    manager.notificationDelegate = "com.google.android.gms"
                } else if (manager.notificationDelegate == "com.google.android.gms") {
                    manager.notificationDelegate = null
                }
                source.trySetResult(null)
                source.task
            }
        }
        /**
         * Linear interpolation without clamping. Example: min 0, max 100 gives 0 at f 0, 25 at f
         * 0.25, and 200 at f 2.
         */
        @JvmStatic
        fun lerp(min: Float, max: Float, f: Float): Float {
            return (1f - f) * min + f * max
        }
        /**
         * Each call returns a new, unshared flag that starts as true.
         */
        @JvmStatic
        fun createDefaultFlag() = AtomicBoolean(true)
        /**
         * Reads an `ActivityResult` from the bundle, returning it as `Any?`. On API 34 and later,
         * the typed lookup is used. Earlier versions read the value untyped and return null when
         * it is absent or is some other `Parcelable`.
         */
        @JvmStatic
        fun getParcelableCompat(
            bundle: Bundle,
            key: String,
        ): Any? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                bundle.getParcelable(key, ActivityResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                val untypedValue = bundle.getParcelable<Parcelable>(key)
                val result =
                    if (!ActivityResult::class.java.isInstance(
                            untypedValue
                        ))
                        null
                    else
                        untypedValue
                result
            }
        }
        @OptIn(InternalSerializationApi::class)
        @JvmStatic
        fun findPolymorphicEncoder(
            serializersModule: AbstractPolymorphicSerializer<Any>,
            encoder: Encoder,
            value: Any
        ): SerializationStrategy<Any> {
            // Throws the not-registered error when no serializer is found.
            return serializersModule.findPolymorphicSerializer(encoder, value)
        }
        /**
         * The decoding counterpart of `findPolymorphicEncoder`. It picks the deserializer from the
         * class name read from the input.
         */
        @OptIn(InternalSerializationApi::class)
        @JvmStatic
        fun findPolymorphicDecoder(
            serializersModule: AbstractPolymorphicSerializer<Any>,
            decoder: CompositeDecoder,
            klassName: String?
        ): DeserializationStrategy<Any> {
            return serializersModule.findPolymorphicSerializer(decoder, klassName)
        }
        /**
         * Opens the file for writing from the start, truncating any existing content.
         * `openFileAppender` passes true to keep the content and append instead. Both sinks are
         * unbuffered, and the caller owns closing them.
         */
        @JvmStatic
        fun openFileWriter(file: File): Sink {
            return file.sink(false)
        }
        /**
         * True only when the error has a cause and its message contains "getsockname failed". A
         * null message yields false.
         */
        @JvmStatic
        fun isGetsockNameError(e: java.lang.AssertionError): Boolean {
            return e.cause != null && e.message?.contains("getsockname failed") ?: false
        }
        /**
         * These plain sinks and sources issue one write or read per call, so callers normally wrap
         * them with `bufferedSink` or `bufferedSource`.
         */
        @JvmStatic
        fun openSocketWriter(socket: Socket): Sink = socket.sink()
        @JvmStatic
        fun openFileSource(file: File): Source = file.source()
        @JvmStatic
        fun openSocketSource(socket: Socket): Source = socket.source()
        @JvmStatic
        fun openStreamSource(stream: InputStream): Source = stream.source()
        @JvmStatic
        fun bufferedSource(source: Source): BufferedSource = source.buffer()
        @JvmStatic
        fun openFileAppender(file: File): Sink = file.sink(true)
        @JvmStatic
        fun bufferedSink(sink: Sink): BufferedSink = sink.buffer()
        /**
         * Returns an immutable set holding exactly one element, which may be null.
         */
        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            return Collections.singleton(element)
        }
        /**
         * On API 30 and later, the flag goes straight to `setDecorFitsSystemWindows`. Older
         * versions edit the decor view's `systemUiVisibility`: true clears the 0x00000700 mask and
         * false sets it. All other bits stay unchanged either way.
         */
        @JvmStatic
        fun setFullscreen(win: Window, enable: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                win.setDecorFitsSystemWindows(enable)
            } else {
                val decorView = win.decorView
                val flags = decorView.systemUiVisibility
                if (enable) {
                    decorView.systemUiVisibility = flags and 0x00000700.inv()
                } else {
                    decorView.systemUiVisibility = flags or 0x00000700
                }
            }
        }
        /**
         * `toSet` makes a new read-only copy. A one-element input becomes a singleton, and larger
         * ones keep their iteration order.
         */
        @JvmStatic
        fun stripEmptyBody(body: Set<Any?>): Set<Any?> {
            // A built set; an empty one becomes the shared empty set.
            return body.toSet()
        }
        /**
         * Drains the reader into a string, `DEFAULT_BUFFER_SIZE` chars at a time, until `read`
         * returns -1. An empty reader gives "". The reader is not closed here.
         */
        @JvmStatic
        fun readAll(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var read = reader.read(buffer)
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }
        // Size encoded by a header key, read from the reader for keys 6 and 7; -1 for any other key
        @JvmStatic
        fun decodeHeaderValue(i: Int, readBits: ParsableByteArray): Int {
            return FlacFrameReader.readFrameBlockSizeSamplesFromKey(readBits, i)
        }
        // Checks the frame header at the reader's position against the format and its CRC-8
        @JvmStatic
        fun matchFrameHeader(
            reader: ParsableByteArray,
            format: FlacStreamMetadata,
            gotLevel: Int,
            header: FlacFrameReader.SampleNumberHolder,
        ): Boolean {
            return FlacFrameReader.checkAndReadFrameHeader(reader, format, gotLevel, header)
        }
        // Uses Trace.isEnabled() where available, otherwise Trace.isTagEnabled() through reflection
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (e: NoSuchMethodError) {
            } catch (e: NoClassDefFoundError) {
            }
            var enabled: Boolean
            try {
                // Only the first reflective call looks up the tag field and the `isTagEnabled`
                // method. Both are stored in the companion fields, and every later call skips
                // `Trace.isEnabled` and invokes the cached method.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                enabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // An exception thrown inside `isTagEnabled` itself is passed on: unchanged when it
                // is a `RuntimeException`, otherwise wrapped in one.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                // Any other reflection failure, such as a missing field or method, is logged, and
                // tracing is reported as off.
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                enabled = false
            }
            return enabled
        }
    }
}
