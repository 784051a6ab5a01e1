package app.network

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.runBlocking
import java.util.Locale

/** Last accepted click time per view hash code (ClickDebouncer mode 0). */
@JvmField
val cache = LinkedHashMap<Int, Long>()

/** Last accepted click time of any view (ClickDebouncer mode 1). */
var lastShownMillis = 0L

@JvmField
val tagMap = LinkedHashMap<String, Any?>()

@JvmField
val entries = LinkedHashMap<String, Any?>()

/** Debug log whose message and tag are only built when the line is written. */
fun ignoreTag(message: () -> Any?, tag: () -> Any?) {
    Log.d(tag().toString(), message().toString())
}

/** Sets a click listener that drops repeated clicks on the same view within 500 ms. */
fun View.bindClickListener(onClick: (View) -> Any?) {
    setOnClickListener(ClickDebouncer(0) { onClick(it) })
}

@JvmName("bindClickListenerTo")
fun bindClickListener(view: View, onClick: (View) -> Any?) = view.bindClickListener(onClick)

fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)

fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun dipToPx(context: Context, dp: Float): Int = context.dpToPx(dp)

fun Dialog?.dismissSafely() {
    if (this == null || !isShowing) return
    runCatching { dismiss() }
}

@JvmName("dismissDialogSafely")
fun dismissSafely(dialog: Dialog?) = dialog.dismissSafely()

fun View.getFragmentActivity(): FragmentActivity? {
    var ctx: Context? = context
    while (ctx is ContextWrapper) {
        if (ctx is FragmentActivity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/** Milliseconds as mm:ss. */
fun formatDuration(millis: Long): String {
    val seconds = millis / 1000
    return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}

/** A breathing scale animation of the view, repeated until cancelled. */
fun View.createPulseAnimator(): ValueAnimator =
    ValueAnimator.ofFloat(1f, 1.05f, 1f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            val scale = it.animatedValue as Float
            scaleX = scale
            scaleY = scale
        }
        start()
    }

fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
}

@JvmName("copyToClipboardOf")
fun copyToClipboard(context: Context, text: String) = context.copyToClipboard(text)

/** The title and the text of a prayer, one under the other. */
fun Context.buildShareText(title: String, text: Any?): String = "$title\n$text"

@JvmName("buildShareTextOf")
fun buildShareText(context: Context, title: String, text: Any?): String = context.buildShareText(title, text)

/** Writes the bitmap as a PNG into MediaStore and gives its content Uri, or null on failure. */
fun saveBitmapToUri(context: Context, bitmap: Bitmap): Uri? = runCatching {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "share_${System.currentTimeMillis()}.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    }
    val resolver = context.contentResolver
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
    resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    uri
}.getOrNull()

fun shareImage(activity: Activity, uri: Uri) = shareImageToPackage(activity, null, uri)

/** Opens the share chooser with the image, limited to the given app's package when there is one. */
fun shareImageToPackage(activity: Activity, packageName: String?, uri: Uri) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "image/*"
        putExtra(Intent.EXTRA_STREAM, uri)
        if (packageName != null) setPackage(packageName)
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    runCatching { activity.startActivity(Intent.createChooser(intent, null)) }
}

fun showToast(activity: FragmentActivity?, message: String, iconRes: Int? = null) =
    PreferenceStore.showToast(activity, message, iconRes)

@JvmName("showToastOn")
fun FragmentActivity?.showToast(message: String, iconRes: Int? = null) = showToast(this, message, iconRes)

/** Blocking reads and writes for callers outside coroutines. */
fun readIntPref(key: String, default: Int): Int = runBlocking { PreferenceStore.instance.readInt(key, default) }

fun getBooleanBlocking(key: String, default: Boolean): Boolean =
    runBlocking { PreferenceStore.instance.readBoolean(key, default) }

fun putBooleanPref(key: String, value: Boolean) = runBlocking { PreferenceStore.instance.writeBoolean(key, value) }
