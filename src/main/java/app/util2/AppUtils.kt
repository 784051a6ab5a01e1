@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import ads.AdDeductRecord
import app.ads2.AdDeductReport
import app.ads2.AdUtilsKt
import app.book.Book
import book.BookCatalog
import app.book.Chapter
import compat.Api34Impl
import app.database.BookRepository
import app.binding.ItemRowBinding
import drawable.DrawableLoader
import e7.i_2
import emojicompat.EmojiConfigHelper
import flac.FrameFormat
import flac.FrameResult
import fonts.FontProviderRequest
import insets.WindowInsetsHelper
import k8.c_2
import k8.d_2
import media.BitReader
import media.Crc8
import messaging.ProxyNotificationTask
import preferences.NotificationPreferences
import res.ThemedResources
import sqldriver.StatementExecutor
import state.BooleanState
import theme.ThemeContextWrapper
import app.network.dpToPx
import util.Checks
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.garbetro.lannbible.module.chat.ShareChatActivity
import com.garbetro.lannbible.player.BibleReadingActivity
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
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered
import okio.RealBufferedSink
import okio.RealBufferedSource
import okio.Sink
import okio.SocketAsyncTimeout
import okio.Source
import okio.Timeout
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
import java.util.zip.ZipException
import java.util.zip.ZipInputStream

abstract class AppUtils {
    @JvmField
    val kind: Int = 8
    /**
     * kind is always 8 here, so every instance of the same subclass shares a hash code derived
     * from its class name.
     */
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

        @JvmStatic
        fun copyBookFromAssets(bookRepo: BookRepository) {
            try {
                // Asset choice follows the code from currentLanguageCode(). "01" and any unknown
                // code fall back to book.txt.
                val fileName = when (currentLanguageCode()) {
                    "03" -> "book_es.txt"
                    "02" -> "book_pt.txt"
                    else -> "book.txt"
                }

                bookRepo.context.assets.open(fileName).use { input ->
                    ZipInputStream(input).use { zipIn ->
                        unzipEntries(bookRepo, zipIn)
                    }
                }
                // The catalog load starts only after every entry extracted without error. Any
                // failure is swallowed, and no load is started.
                CoroutineScope(Dispatchers.IO).launch {
                    BookCatalog.load()
                }
            } catch (e: Exception) {
            }
        }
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
                        // Each target is resolved canonically and rejected unless it lies under
                        // the app's files directory, so an entry name containing ".." cannot write
                        // elsewhere. An entry that fails here stops the whole extraction, and
                        // files already written stay on disk.
                        if (!canonicalPath.startsWith(ctx.filesDir.canonicalPath + File.separator)) {
                            throw ZipException("Illegal zip path")
                        }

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
                        // Directory entries get the same containment check as files before being
                        // created.
                        if (!canonicalPath.startsWith(ctx.filesDir.canonicalPath + File.separator)) {
                            throw ZipException("Illegal zip path")
                        }
                        if (!dir.exists()) dir.mkdirs()
                    }
                }
                // Only the current entry's bytes are consumed, so each file receives only its own
                // data.
                zipIn.closeEntry()
                entry = zipIn.nextEntry
            }
        }
        @JvmStatic
        fun readVerseLine(
            bookRepo: BookRepository,
            bookId: String,
            chapter: Int,
            lineNumber: Int
        ): String {
            return try {
                val file = File(bookRepo.bookDir, buildChapterKey(bookRepo, bookId, chapter))
                // lineNumber is 1-based. Zero, a negative value, a line past the end, or a missing
                // file all yield "".
                file.bufferedReader().useLines { lines ->
                    lines.elementAtOrNull(lineNumber - 1) ?: ""
                }
            } catch (e: Exception) {
                ""
            }
        }
        @JvmStatic
        fun readChapterLines(bookRepo: BookRepository, bookId: String, chapter: Int): List<String> {
            return try {
                val lines = ArrayList<String>()
                val file = File(bookRepo.bookDir, buildChapterKey(bookRepo, bookId, chapter))
                // Any read error discards lines already collected and returns an empty list.
                file.forEachLine(Charsets.UTF_8) { lines.add(it) }
                lines
            } catch (e: Exception) {
                emptyList()
            }
        }
        @JvmStatic
        fun parseBookJson(bookRepo: BookRepository, obj: JSONObject) = Book(
            id = obj.optString("book_id"),
            lines = buildList {
                // A missing "rows" array gives an empty list, and non-numeric entries become 0.
                // Missing strings become "" and missing ints become 0.
                obj.optJSONArray("rows")?.let { array ->
                    for (j in 0 until array.length()) {
                        add(array.optInt(j))
                    }
                }
            },
            chapterSize = obj.optInt("chapter_size"),
            name = obj.optString("book_name")
        )
        @JvmStatic
        fun currentLanguageCode(): String {
            return try {
                val lang = java.util.Locale.getDefault().language
                // An unlisted language gets index -1, which is clamped to 0. So "en" and unknown
                // languages give "01", "pt" gives "02" and "es" gives "03".
                val index = listOf("en", "pt", "es").indexOf(lang).coerceAtLeast(0)
                val code = (index + 1)
                if (code  < 10){
                    "0$code"
                }else{
                    code.toString()
                }
            } catch (e: Exception) {
                val code = listOf("en", "pt", "es").indexOf("en") + 1
                if (code < 10) "0$code" else code.toString()
            }
        }
        @JvmStatic
        fun buildChapterKey(bookRepo: BookRepository, bookId: String, chapterNum: Int): String {
            return try {
                val lang = currentLanguageCode()
                // Chapters below 10 are zero-padded. For example, language "02", book "40" and
                // chapter 5 give "024005". Chapter 12 gives "024012".
                val prefix = when {
                    chapterNum < 10 -> "0$chapterNum"
                    else -> chapterNum.toString()
                }
                "$lang$bookId$prefix"
            } catch (e: Exception) {
                ""
            }
        }
        @JvmStatic
        fun launchBibleReading(context: Context, resultLaunch: ActivityResultLauncher<Intent>, chapter: Chapter) {
            runCatching {
                val intent = Intent(context, BibleReadingActivity::class.java).apply {
                    putExtra("book_id", chapter.bookId)
                    putExtra("chapter_id", chapter.chapterId)
                    putExtra("book_name", chapter.bookName)
                }
                resultLaunch.launch(intent)
            }
        }

        // Renders the content into a bitmap at least as tall as the given layout
        @JvmStatic
        fun createShareBitmap(context: ShareChatActivity, layout: LinearLayout, content: String): Bitmap? {
            val frameLayout: FrameLayout
            val binding: ItemRowBinding
            try {
                frameLayout = FrameLayout(context)
                binding = ItemRowBinding.inflate(LayoutInflater.from(context), frameLayout)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            val textView = binding.contentText
            try {
                val root: View = binding.root
                textView.text = content
                frameLayout.addView(root)
                val widthSpec = View.MeasureSpec.makeMeasureSpec(layout.width, View.MeasureSpec.EXACTLY)
                root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                // The first measure leaves height unconstrained to get the natural content height.
                var measuredHeight = root.measuredHeight
                if (measuredHeight < layout.height) {
                    val top = dpToPx(90)
                    val divider = dpToPx(1)
                    val spacing1 = dpToPx(20)
                    val spacing2 = dpToPx(20)
                    val spacing3 = dpToPx(20)
                    // The fixed 90 + 1 + 20 + 20 + 20 = 151 dp is subtracted. At density 2 with a
                    // 1000 px layout, the text view gets 698 px and the bitmap is exactly 1000 px
                    // tall.
                    val textHeight = layout.height - top - divider - spacing3 - spacing1 - spacing2
                    val layoutParams = textView.layoutParams
                    layoutParams.height = textHeight
                    textView.layoutParams = layoutParams
                    measuredHeight = layout.height
                }
                // Re-measuring with an exact height applies the stretched text height before
                // layout.
                root.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, root.measuredWidth, measuredHeight)
                val bitmap = Bitmap.createBitmap(root.measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                // Clearing the canvas keeps uncovered areas transparent.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR)
                root.draw(canvas)
                return bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        @JvmStatic
        fun convertBigoError(bigoAdError: sg.bigo.ads.api.AdError?): AdError {
            // A null error maps to an internal error with a fixed message and an empty domain.
            if (bigoAdError == null) {
                return AdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    "null error msg",
                    ""
                )
            }
            val code: Int
            // 1001 maps to invalid request, 1003 to network error and 1004 to no fill. Every other
            // code maps to internal error.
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
        @JvmStatic
        fun getDrawableCompat(ctx: Context, emojiCtx: Context, drawableRes: Int, theme: Resources.Theme?): Drawable? {
            try {
                if (themeApiAvailable) {
                    return getThemedDrawable(emojiCtx, drawableRes, theme)
                }
            } catch (e: NoClassDefFoundError) {
                // This flag is shared by all callers, so one missing class disables the themed
                // path for the rest of the process.
                themeApiAvailable = false
            } catch (e: Resources.NotFoundException) {

            } catch (e: IllegalStateException) {
                // When both contexts belong to the same package, the state error is rethrown.
                // Otherwise a plain, unthemed load is returned.
                if (ctx.getPackageName() == emojiCtx.getPackageName()) {
                    throw e
                }
                return ContextCompat.getDrawable(emojiCtx, drawableRes)
            }

            // A resource not found, or the themed path being disabled, falls through to this
            // loader, using the emoji context's own theme when none is given.
            val theme = if (theme == null) emojiCtx.getTheme() else theme
            return ThemedResources.getDrawable(emojiCtx.getResources(), drawableRes, theme)
        }
        @JvmStatic
        fun getThemedDrawable(context: Context, resId: Int, theme: Resources.Theme?): Drawable? {
            val ctx = if (theme != null) {
                // The wrapper carries both the theme and its resource configuration so the
                // drawable resolves against them.
                ThemeContextWrapper(context).also {
                    it.wrappedTheme = theme
                    it.applyConfiguration(theme.resources.configuration)
                }
            } else {
                context
            }
            return DrawableLoader.getDrawable(ctx, resId)
        }
        @JvmStatic
        fun createEmojiConfig(context: Context): androidx.emoji2.text.q_2? {
            val helper: EmojiConfigHelper =
                if (Build.VERSION.SDK_INT >= 28) androidx.emoji2.text.c_2(10) else EmojiConfigHelper(10)
            val packageManager = context.packageManager
            Checks.checkNotNull(packageManager, "Package manager required to locate emoji font provider")
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var providerInfo: ProviderInfo? = null
            // Only the first provider from a system app is used. With none, the result is null.
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a provider from a system app is used
                if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    providerInfo = info
                    break
                }
            }
            val fontRequest: FontProviderRequest? = if (providerInfo != null) {
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    val signatures = helper.getSigningSignatures(packageManager, packageName)
                    val certificates = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    // All signing certificates form a single set in the request.
                    FontProviderRequest(authority, Collections.singletonList(certificates), packageName, "emojicompat-emoji-font")
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            } else {
                null
            }
            return if (fontRequest != null) {
                androidx.emoji2.text.q_2(androidx.emoji2.text.p_2(context, fontRequest))
            } else {
                null
            }
        }
        @JvmStatic
        fun saveAdRevenue(report: AdDeductReport) {
            val queries = AdUtilsKt.getInstance().database().adExtraInfoQueries
            val revenue = report.revenue.toString()
            val ecpm = report.ecpm.toString()
            val precision = report.precision
            val networkId = report.networkId
            val adSourceId = report.adSourceId
            val adType = report.adType
            // Field order must match the column order in the INSERT below. Revenue and ecpm are
            // stored as their string forms.
            val extra = AdDeductRecord(
                revenue,
                ecpm,
                report.currencyCode,
                precision,
                networkId,
                adSourceId,
                report.adSourcePlacementId,
                report.adUnitId,
                adType,
                report.createTime
            )
            (queries.driver as StatementExecutor).execute(
                180420731,
                "INSERT INTO adExtraInfo(revenue, ecpm, currency_code, precision, network_id, ad_source_id, ad_source_placement_id, ad_unit_id, ad_type, create_time)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                extra
            )
            // Observers of the adExtraInfo table are notified only after the insert runs.
            queries.notifyQueries { emit -> emit("adExtraInfo") }
        }

        @JvmStatic
        fun initFirebaseNotificationDelegation(context: Context) {
            val prefs = NotificationPreferences.getPreferences(context)
            val isProxyNotificationInitialized = prefs.getBoolean("proxy_notification_initialized", false)
            // If the proxy notification service delegation has already been initialized, skip again
            if (isProxyNotificationInitialized) {
                return
            }
            val shouldInitProxyNotificationService: Boolean = try {
                val context1 = context.applicationContext
                val packageManager = context1.packageManager
                if (packageManager != null) {
                    val applicationInfo: ApplicationInfo? =
                        packageManager.getApplicationInfo(context1.packageName, PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        val metaData = applicationInfo.metaData
                        // Delegation defaults to enabled when the metadata key, the metadata or
                        // the package info is absent.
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
            // Below Android Q no proxy task runs.
            if (!PlatformVersion.isAtLeastQ()) {
                Tasks.forResult(null)
            } else {
                val source = TaskCompletionSource<Void>()
                ProxyNotificationTask(context, shouldInitProxyNotificationService, source, 0).run()
                source.task
            }
        }
        @JvmStatic
        fun lerp(min: Float, max: Float, f: Float): Float {
            return (1f - f) * min + f * max
        }
        @JvmStatic
        fun createDefaultFlag() = BooleanState(true)
        @JvmStatic
        fun getParcelableCompat(
            bundle: Bundle,
            key: String,
        ): Any? {
            // On API 34 and above the typed getter is used. Below, a value that is missing or not
            // an ActivityResult returns null.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                Api34Impl.getParcelable(bundle, key, ActivityResult::class.java)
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
            return serializersModule.findPolymorphicSerializerOrNull(encoder, value)
                ?: value::class.let { s ->
                    val baseClass = serializersModule.baseClass
                    // Anonymous classes have no simple name, so the class's own text is used in
                    // the error.
                    throwSubtypeNotRegistered(s.simpleName ?: "$s", baseClass)
                }
        }
        @OptIn(InternalSerializationApi::class)
        @JvmStatic
        fun findPolymorphicDecoder(
            serializersModule: AbstractPolymorphicSerializer<Any>,
            decoder: CompositeDecoder,
            klassName: String?
        ): DeserializationStrategy<Any> {
            // A null klassName also ends in the not-registered error when no serializer is found.
            return serializersModule.findPolymorphicSerializerOrNull(decoder, klassName)
                ?: throwSubtypeNotRegistered(klassName, serializersModule.baseClass)
        }
        @JvmStatic
        fun openFileWriter(file: File): c_2 {
            // Passing false truncates an existing file. openFileAppender passes true instead.
            val stream = FileOutputStream(file, false)
            return c_2(1, stream, Timeout())
        }
        @JvmStatic
        fun isGetsockNameError(e: java.lang.AssertionError): Boolean {
            // Both a cause and the message text are required. A null message gives false.
            return e.cause != null && e.message?.contains("getsockname failed") ?: false
        }
        @JvmStatic
        fun openSocketWriter(socket: Socket): c_2 {
            // The same SocketAsyncTimeout is passed to the stream wrapper and the outer wrapper.
            val timeout = SocketAsyncTimeout(socket)
            val outputStream = socket.getOutputStream()
            val sink = c_2(1, outputStream, timeout)
            return c_2(0, timeout, sink)
        }
        @JvmStatic
        fun openFileSource(file: File): d_2 {
            return d_2(FileInputStream(file), Timeout.NONE)
        }
        @JvmStatic
        fun openSocketSource(socket: Socket): d_2 {
            // The same SocketAsyncTimeout is passed to the stream wrapper and the outer wrapper.
            val timeout = SocketAsyncTimeout(socket)
            val inputStream = socket.getInputStream()
            val source = d_2(inputStream, timeout)
            return d_2(timeout, source)
        }
        @JvmStatic
        fun openStreamSource(stream: InputStream): d_2 {
            return d_2(stream, Timeout())
        }
        @JvmStatic
        fun bufferedSource(source: Source): RealBufferedSource {
            return RealBufferedSource(source)
        }
        @JvmStatic
        fun openFileAppender(file: File): c_2 {
            val stream = FileOutputStream(file, true)
            return c_2(1, stream, Timeout())
        }
        @JvmStatic
        fun bufferedSink(sink: Sink): RealBufferedSink {
            return RealBufferedSink(sink)
        }
        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            return Collections.singleton(element)
        }
        @JvmStatic
        fun setFullscreen(win: Window, enable: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsHelper.setDecorFitsSystemWindows(win, enable)
            } else {
                val decorView = win.decorView
                val flags = decorView.systemUiVisibility
                if (enable) {
                    // enable = true clears these bits and false sets them. All other visibility
                    // flags are preserved.
                    decorView.systemUiVisibility = flags and 0x00000700.inv()
                } else {
                    decorView.systemUiVisibility = flags or 0x00000700
                }
            }
        }
        @JvmStatic
        fun stripEmptyBody(body: i_2): i_2 {
            with(body.n) {
                d()
                return if (B <= 0) i_2.u else body
            }
        }
        @JvmStatic
        fun readAll(reader: Reader): String {
            val writer = StringWriter()
            val buffer = CharArray(DEFAULT_BUFFER_SIZE)
            var read = reader.read(buffer)
            // A read of 0 keeps looping, and only a negative count ends the copy.
            while (read >= 0) {
                writer.write(buffer, 0, read)
                read = reader.read(buffer)
            }
            return writer.toString()
        }
        // Size encoded by a header key, read from the reader for keys 6 and 7; -1 for any other key
        @JvmStatic
        fun decodeHeaderValue(i: Int, readBits: BitReader): Int {
            // For example, key 1 gives 192 and keys 2 to 5 give 576, 1152, 2304 and 4608. Keys 8
            // to 15 give 256 up to 32768. For keys 6 and 7 the stored value is one less than the
            // size.
            val value = when (i) {
                1 -> 192
                2, 3, 4, 5 -> 576 shl (i - 2)
                6 -> readBits.readInt() + 1
                7 -> readBits.readShort() + 1
                in 8..15 -> 256 shl (i - 8)
                else -> -1
            }
            return value
        }
        // Checks the frame header at the reader's position against the format and its CRC-8
        @JvmStatic
        fun matchFrameHeader(
            reader: BitReader,
            format: FrameFormat,
            gotLevel: Int,
            header: FrameResult,
        ): Boolean {
            // The reader advances through the coded number, the block-size bits, the sample-rate
            // bits and the CRC in that order, and is not rewound when this returns false.
            val frameStartPosition = reader.position
            val frameHeader = reader.readUnsignedInt()
            val syncCode = frameHeader ushr 16
            // The upper 16 bits must equal gotLevel exactly. The lowest of those bits then selects
            // a variable block size.
            if (syncCode != gotLevel.toLong()) {
                return false
            }
            val isBlockSizeVariable = (syncCode and 1L) == 1L
            val sampleRateKey = (frameHeader shr 8 and 0xfL).toInt()
            val channelKey = (frameHeader shr 4 and 0xfL).toInt()
            val blockSizeKey = (frameHeader shr 12 and 0xfL).toInt()
            val bitsPerSampleKey = (frameHeader shr 1 and 7L).toInt()
            val reservedBit = (frameHeader and 1L) == 1L
            // Keys 0 to 7 mean key + 1 channels, so key 3 needs 4 channels. Keys 8 to 10 are
            // accepted only for 2 channels, and keys 11 to 15 never match.
            val channelsMatch = if (channelKey <= 7) {
                channelKey == format.channels - 1
            } else {
                channelKey <= 10 && format.channels == 2
            }
            // Bits-per-sample key 0 matches any format, and the reserved bit must be clear.
            if (channelsMatch && (bitsPerSampleKey == 0 || bitsPerSampleKey == format.bitsPerSample) && !reservedBit) {
                val number: Long
                try {
                    number = reader.readUtf8Long()
                } catch (e: NumberFormatException) {
                    return false
                }
                // With a fixed block size the coded value counts frames. For example, frame 3 with
                // maxBlockSize 4096 gives sample 12288. With a variable block size it is already
                // the sample number.
                header.sampleNumber = if (!isBlockSizeVariable) number * format.maxBlockSize else number
                val blockSize = decodeHeaderValue(blockSizeKey, reader)
                // A block size of -1 (undefined key) or one larger than the format allows rejects
                // the frame.
                if (blockSize != -1 && blockSize <= format.maxBlockSize) {
                    // Key 0 accepts any rate. Keys 1 to 11 must equal the format's key. Key 12
                    // reads kHz, key 13 reads Hz and key 14 reads tens of Hz, so 4410 under key 14
                    // means 44100. Key 15 is rejected.
                    if (sampleRateKey != 0) {
                        if (sampleRateKey <= 11) {
                            if (sampleRateKey != format.sampleRateKey) {
                                return false
                            }
                        } else {
                            val sampleRate = format.sampleRate
                            if (sampleRateKey == 12) {
                                if (reader.readInt() * 1000 != sampleRate) {
                                    return false
                                }
                            } else {
                                if (sampleRateKey > 14) {
                                    return false
                                }
                                val rateValue = reader.readShort()
                                if ((if (sampleRateKey == 14) rateValue * 10 else rateValue) != sampleRate) {
                                    return false
                                }
                            }
                        }
                    }
                    val expectedCrc = reader.readInt()
                    val endPosition = reader.position
                    val data = reader.data
                    var crc = 0
                    // The checksum runs from the frame start up to, but not including, the last
                    // byte read, starting from 0.
                    for (position in frameStartPosition until endPosition - 1) {
                        crc = Crc8.TABLE[crc xor (data[position].toInt() and 0xff)]
                    }
                    if (expectedCrc == crc) {
                        return true
                    }
                }
            }
            return false
        }
        // Uses Trace.isEnabled() where available, otherwise Trace.isTagEnabled() through reflection
        @JvmStatic
        fun isTraceEnabled(): Boolean {
            try {
                // Trace.isEnabled() is tried only while no reflective method is cached. A
                // NoSuchMethodError or NoClassDefFoundError falls through to reflection.
                if (isTagEnabledMethod == null) {
                    return Trace.isEnabled()
                }
            } catch (e: NoSuchMethodError) {
            } catch (e: NoClassDefFoundError) {
            }
            var enabled: Boolean
            try {
                if (isTagEnabledMethod == null) {
                    // The tag and method are looked up once and kept in the companion fields for
                    // later calls.
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                enabled = isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // Exceptions thrown by isTagEnabled itself are rethrown, unwrapped when they are
                // RuntimeExceptions. Lookup failures are logged and report false.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e)
                enabled = false
            }
            return enabled
        }
    }
}
