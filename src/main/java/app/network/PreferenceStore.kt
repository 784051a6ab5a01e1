/*
 * Typed key-value storage over a preferences DataStore, plus helpers for account registration,
 * saving images to the gallery and showing toast dialogs. Every read and write fetches the store
 * through StateStore.getInstance with the application context, so neither PreferenceStore instance
 * keeps state of its own and both reach the same store. Reads turn any failure into the caller's
 * default. Writes pass failures to logError, which discards them. The companion holds the shared
 * instances, forwarders for callers without an instance, the inProgress flag that guards
 * registration, and static media and UI helpers.
 */
package app.network

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.FragmentActivity
import app.base.BaseActivity
import app.chat.ui.ToastDialogFragment
import app.identity.ClientIdProvider
import com.adjust.sdk.AndroidIdUtil
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Instances have no fields, so instance and secondaryInstance act the same and differ only in
 * which name callers use.
 */
class PreferenceStore {

    /**
     * Takes the first preferences snapshot and returns the stored string, or default when the key
     * is absent. With a null default and no stored value the result is null.
     */
    suspend fun readString(name: String, default: String?): String? {
        return try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = stringPreferencesKey(name)
            // An error from the store's data flow is replaced by an empty snapshot, so the lookup
            // falls back to default instead of throwing.
            store.data.catch {
                emit(emptyPreferences())
            }.map { preferences ->
                preferences.get(key) ?: default
            }.firstOrNull() ?: default
        } catch (throwable: Throwable) {
            // Catches failures outside the flow as well, such as getting the application or store,
            // so callers always receive a value.
            default
        }
    }

    /**
     * Same pattern as readString; for example, reading an unset key with default 5 returns 5.
     */
    suspend fun readInt(name: String, default: Int): Int {
        return try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = intPreferencesKey(name)
            store.data.catch {
                emit(emptyPreferences())
            }.map { preferences ->
                preferences.get(key) ?: default
            }.firstOrNull() ?: default
        } catch (throwable: Throwable) {
            default
        }
    }

    /**
     * Same fallback pattern for Long values; isCookieValid relies on the 0L default here.
     */
    suspend fun readLong(name: String, default: Long): Long {
        return try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = longPreferencesKey(name)
            store.data.catch {
                emit(emptyPreferences())
            }.map { preferences ->
                preferences.get(key) ?: default
            }.firstOrNull() ?: default
        } catch (throwable: Throwable) {
            default
        }
    }

    /**
     * Same fallback pattern for Boolean values.
     */
    suspend fun readBoolean(name: String, default: Boolean): Boolean {
        return try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = booleanPreferencesKey(name)
            store.data.catch {
                emit(emptyPreferences())
            }.map { preferences ->
                preferences.get(key) ?: default
            }.firstOrNull() ?: default
        } catch (throwable: Throwable) {
            default
        }
    }

    /**
     * edit applies the change as one transaction and suspends until the store has written it.
     */
    suspend fun writeString(name: String, value: String) {
        try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = stringPreferencesKey(name)
            store.edit { preferences ->
                preferences[key] = value
            }
        } catch (throwable: Throwable) {
            // logError does nothing, so a failed write is silent and callers cannot tell it from
            // success.
            logError(throwable)
        }
    }

    /**
     * Same write path as writeString, for Int values.
     */
    suspend fun writeInt(name: String, value: Int) {
        try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = intPreferencesKey(name)
            store.edit { preferences ->
                preferences[key] = value
            }
        } catch (throwable: Throwable) {
            logError(throwable)
        }
    }

    suspend fun writeLong(name: String, value: Long) {
        try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = longPreferencesKey(name)
            store.edit { preferences ->
                preferences[key] = value
            }
        } catch (throwable: Throwable) {
            logError(throwable)
        }
    }

    suspend fun writeBoolean(name: String, value: Boolean) {
        try {
            val store = StateStore.getInstance(BibleApplication.require())
            val key = booleanPreferencesKey(name)
            store.edit { preferences ->
                preferences[key] = value
            }
        } catch (throwable: Throwable) {
            logError(throwable)
        }
    }

    /**
     * True only when a non-empty cookie is stored and its expiry time in milliseconds is still in
     * the future.
     */
    suspend fun isCookieValid(): Boolean {
        val cookie = secondaryInstance.readString("cookie", null)
        if (cookie.isNullOrEmpty()) {
            return false
        }
        // A missing expiry reads as 0L, which is never later than the current time, so the result
        // is false.
        val cookieTime = secondaryInstance.readLong("cookie_expiresAt", 0L)
        val currentTime = System.currentTimeMillis()
        return cookieTime > currentTime
    }

    /**
     * Builds a multipart form and posts it. inProgress makes a call return at once while an
     * earlier one has not yet reset the flag.
     */
    suspend fun registerAccount() {
        if (inProgress) {
            return
        }
        inProgress = true

        val formFields = HashMap<String, Any>()
        val presetValue = "102210228"
        formFields["bno_xd"] = presetValue
        formFields["babqlto_jfpb"] = 11

        // 26 upper-case, 26 lower-case and 10 digit characters give a 62-character pool; 16 random
        // picks from it form the value.
        val charRange = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val randomPart = (1..16).map { charRange.random() }
            .joinToString("")

        formFields["zl"] = randomPart
        formFields["zrvasnZy"] = ClientIdProvider.getUniqueClientId()
        formFields["bpanryeTz"] = AndroidIdUtil.getAndroidId(BibleApplication.require())

        // Every field is sent as a form-data part
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .apply {
                // Each value is sent as a string, so the Int 11 is sent as "11".
                formFields.forEach { (key, value) ->
                    addFormDataPart(key, value.toString())
                }
            }
            .build()
        // The response is requested as a String, but this method does not use it.
        BibleApi.post(
            "https://account.service.example/blga/hkzn/kyxwnndk",
            body,
            String::class.java
        )

        // Reached only when the post returns normally.
        inProgress = false
    }

    companion object {
        @JvmField
        val instance = PreferenceStore()
        @JvmField
        val secondaryInstance = PreferenceStore()

        /**
         * Both accessors return the same primary instance.
         */
        fun instance() = instance
        fun getInstance() = instance
        fun getSecondaryInstance() = secondaryInstance

        // Callers that read and write without naming an instance.
        suspend fun readInt(name: String, default: Int) = instance.readInt(name, default)
        suspend fun readLong(name: String, default: Long) = instance.readLong(name, default)
        suspend fun readBoolean(name: String, default: Boolean) = instance.readBoolean(name, default)
        suspend fun writeLong(name: String, value: Long) = instance.writeLong(name, value)
        /**
         * An alias of writeLong on the primary instance.
         */
        suspend fun putLong(name: String, value: Long) = instance.writeLong(name, value)
        suspend fun putInt(name: String, value: Int) = instance.writeInt(name, value)
        @Volatile
        var inProgress = false

        fun logError(throwable: Throwable) {
            // Intentionally a no-op.
        }

        /**
         * Names the image from the current local time in the form IMG_yyyyMMdd_HHmmss and picks a
         * save path by API level. onComplete gets the result and the image Uri, or false and null.
         */
        @JvmStatic
        fun saveBitmapToGallery(
            activity: BaseActivity<*>,
            bitmap: Bitmap,
            onComplete: (success: Boolean, imageUri: Uri?) -> Unit
        ) {
            var imageName = "IMG_${
                SimpleDateFormat("yyyyMMdd_HHmmss", 
                    Locale.getDefault()).format(Date())
            }"
            var quality = 100
            
            // The generated name never has either extension, so ".jpg" is always added.
            if (!imageName.endsWith(".jpg") && !imageName.endsWith(".png")) {
                imageName += ".jpg"
            }

            try {
                // From Android 10 (Q) images go through MediaStore with a relative path. Older
                // versions write straight into the public Pictures folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    saveBitmapToMediaStore(
                        activity = activity,
                        bitmap = bitmap,
                        imageName = imageName,
                        quality = quality,
                        onComplete = onComplete
                    )
                } else {
                    saveBitmapToPictures(
                        activity = activity,
                        bitmap = bitmap,
                        imageName = imageName,
                        quality = quality,
                        onComplete = onComplete
                    )
                }
            } catch (e: Exception) {
                // Catches only exceptions thrown synchronously before a helper reports. A helper
                // that has already called onComplete is not called again.
                e.printStackTrace()
                onComplete(false, null)
            }
        }

        /**
         * Writes the bitmap as PNG into the public Pictures directory, then asks the media scanner
         * to index the file.
         */
        fun saveBitmapToPictures(
            activity: BaseActivity<*>,
            bitmap: Bitmap,
            imageName: String,
            quality: Int,
            onComplete: (success: Boolean, imageUri: Uri?) -> Unit
        ) {
            val picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val imageFile = File(picturesDir, imageName)

            // Creates the directory so that FileOutputStream does not fail on a missing parent.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs()
            }

            try {
                FileOutputStream(imageFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
                    out.flush()
                }

                // onComplete is called from the scanner's callback after indexing, not when this
                // method returns.
                MediaScannerConnection.scanFile(
                    /* context = */ activity,
                    /* paths = */ arrayOf(imageFile.absolutePath),
                    /* mimeTypes = */ arrayOf("image/png"),
                    /* listener = */ { _, uri ->
                        onComplete(true, uri)
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                onComplete(false, null)
            }
        }

        /**
         * Inserts a pending MediaStore row, streams the PNG into it, then publishes it. On failure
         * the row is removed.
         */
        @Suppress("DEPRECATION")
        @androidx.annotation.RequiresApi(Build.VERSION_CODES.Q)
        fun saveBitmapToMediaStore(
            activity: BaseActivity<*>,
            bitmap: Bitmap,
            imageName: String,
            quality: Int,
            onComplete: (success: Boolean, imageUri: Uri?) -> Unit
        ) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, imageName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING = 1 keeps the entry hidden from other apps while the bytes are being
                // written.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }

            val contentResolver = activity.contentResolver
            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                values
            )

            if (uri == null) {
                onComplete(false, null)
                return
            }

            try {
                contentResolver.openOutputStream(uri)?.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, out)
                }

                // Clearing the values ensures the update changes only IS_PENDING and leaves the
                // name, type and path as they are.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                contentResolver.update(uri, values, null, null)

                onComplete(true, uri)
            } catch (e: Exception) {
                // Deletes the half-written pending row so no empty entry stays in the gallery.
                contentResolver.delete(uri, null, null)
                e.printStackTrace()
                onComplete(false, null)
            }
        }

        fun showToast(
            activity: FragmentActivity?,
            message: String,
            iconResId: Int? = null
        ) {
            // With a null activity nothing is shown.
            activity?.let { fm ->
                ToastDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("message", message)
                        // A Bundle cannot hold a null Int, so -1 stands for no icon. The message
                        // is shown for 2000 ms.
                        putInt("iconResId", iconResId ?: -1) 
                        putLong("duration", 2000L)
                    }
                }.showSafely(fm)
            }
        }

        fun setNeedInitAdjust(value: Boolean) {
            // runBlocking lets non-suspending callers write the flag, and it blocks the calling
            // thread until the edit is finished.
            runBlocking {
                val store = StateStore.getInstance(BibleApplication.require())
                store.edit { preferences ->
                    preferences[booleanPreferencesKey("storeIsNeedInitAdjust")] = value
                }
            }
        }
    }
}
