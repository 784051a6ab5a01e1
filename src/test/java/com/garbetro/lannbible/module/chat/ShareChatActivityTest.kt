/*
 * Tests ShareChatActivity, which shows the answer passed in the "content" extra, shares it as an
 * image and saves it to the gallery. Gallery is registered under the MediaStore authority, so the
 * app's inserts and writes land in temporary files that the test can decode. The test checks that
 * the text wraps without being cut, that sharing starts a send intent with a stream, that saving
 * shows the saved toast, and that both pictures are full height.
 */
package com.garbetro.lannbible.module.chat

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import android.net.Uri
import app.chat.ui.ToastDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.awaitValue

// Native graphics: the answer's text is measured and broken into lines as on a device.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ShareChatActivityTest {

    /** The gallery: keeps every inserted picture in a file. */
    class Gallery : ContentProvider() {
        /**
         * Each insert adds one file; the file's index plus one becomes the id at the end of the
         * returned Uri.
         */
        val files = ArrayList<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            files.add(File.createTempFile("picture", ".png"))
            // For example, the first insert returns uri + "/1", which openFile maps back to
            // files[0].
            return Uri.withAppendedPath(uri, files.size.toString())
        }
        /**
         * An id that is not a number or was never issued throws here.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri.lastPathSegment!!.toInt() - 1], ParcelFileDescriptor.parseMode(mode))
        /**
         * Queries return null, so no gallery rows can be read back.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String = "image/png"
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun theAnswerIsSharedAsAnImageAndSavedToTheGallery() {
        val answer = "Grace is the unearned favour of God. It is given, not earned: read Ephesians 2:8-9 and Romans 3:24."
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val intent = Intent().putExtra("content", answer)
        val activity = Robolectric.buildActivity(ShareChatActivity::class.java, intent).setup().get()
        val binding = activity.getViewBinding()
        assertEquals(answer, binding.titleBar.titleText.text.toString())
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The whole answer shows, over as many lines as it takes.
        val text = binding.titleBar.titleText
        assertTrue(text.lineCount > 1)
        // No ellipsis on the last line means the text was not cut short.
        assertEquals(0, text.layout.getEllipsisCount(text.lineCount - 1))

        binding.ivShare.performClick()
        val chooser = awaitValue("no share") { shadowOf(activity).nextStartedActivity }
        // Accepts either a chooser that wraps the send intent in EXTRA_INTENT or the send intent
        // itself.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: chooser
        assertEquals(Intent.ACTION_SEND, send.action)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        binding.ivDownload.performClick()
        val toast = awaitValue("no toast") {
            activity.supportFragmentManager.fragments.filterIsInstance<ToastDialogFragment>().firstOrNull()
        }
        // The toast dialog carries its text in the "message" argument, which must equal the
        // saved-image string.
        assertEquals(activity.getString(com.garbetro.lannbible.R.string.chat_image_saved), toast.requireArguments().getString("message"))
        // Both pictures are PNGs of the drawn answer.
        assertEquals(2, gallery.files.size)
        // A height of at least the root view's shows that the whole layout was drawn, not a
        // cropped part.
        assertTrue(gallery.files.all { BitmapFactory.decodeFile(it.path).height >= binding.root.height })
    }
}
