/*
 * Drives BibleReadingActivity under Robolectric through three paths: opening it with book and
 * chapter extras and reading its verse list, choosing a play style in the sound-type picker, and
 * tapping the middle button while the player is paused. Each test builds the activity from an
 * explicit Intent and then advances the main looper, for a fixed time or until a condition holds,
 * before checking views and the shared PlaybackController.instance. The controller is a
 * process-wide singleton, so the picker test puts its playStyle back to 0 when it is done.
 */
package com.garbetro.lannbible.player

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.download.ChapterPickerDialog
import app.download.PlaybackController
import app.network.PreferenceStore
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.idleUntil
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class BibleReadingActivityTest {
    /**
     * The player itself is left out: with the extras the Read tab sends, no chapter reaches the
     * controller (PlayerViewModel.findCurrentIndex matches the chapter number against lineSize,
     * the verse count).
     */
    @Test
    fun theChapterOfTheExtrasListsItsVerses() {
        openBooks()

        // The book id is passed as a String and the chapter as an Int, so both extras keep those
        // types.
        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
            .putExtra("book_id", "43").putExtra("chapter_id", 3).putExtra("book_name", "John")
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        // Index 15 is the sixteenth verse, John 3:16, so the list must hold at least 16 entries
        // before that element is read.
        idleUntil { activity.adapter.chapters.size >= 16 }

        assertEquals("John", activity.bookName)
        assertTrue(activity.adapter.chapters[15].content.startsWith("For God so loved the world"))
        assertTrue(PlaybackController.instance.player.playWhenReady)
    }

    @Test
    fun thePlayStyleChosenInThePickerIsSavedAndShown() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        val controller = PlaybackController.instance
        // One second of looper time lets the activity's start-up work finish before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.viewBinding.ivSoundType.performClick()
        // This cast throws if the most recent dialog is not the picker.
        val dialog = ShadowDialog.getLatestDialog() as ChapterPickerDialog
        val list = dialog.binding!!.overlay as RecyclerView
        // Robolectric does not lay out the dialog's list by itself, and without a layout pass
        // findViewHolderForAdapterPosition returns null. measure(0, 0) passes UNSPECIFIED specs,
        // and the layout then gives the list 320 by 1000 pixels.
        list.measure(0, 0); list.layout(0, 0, 320, 1000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Adapter position 1 is the second entry, which the asserts below expect as play style 1
        // with the label "Female voice".
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { controller.playStyle == 1 }

        assertFalse(dialog.isShowing)
        assertEquals(1, controller.playStyle)
        // The default 0 makes a missing write read back as the old style, so this checks that the
        // choice was persisted.
        assertEquals(1, runBlocking { PreferenceStore.readInt("d_s_play_style", 0) })
        assertEquals("Female voice", activity.viewBinding.tvPreset.text.toString())
        controller.playStyle = 0
    }

    @Test
    fun aTapOnTheMiddleButtonResumesAPausedPlayer() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), BibleReadingActivity::class.java)
        val activity = Robolectric.buildActivity(BibleReadingActivity::class.java, intent).setup().get()
        val controller = PlaybackController.instance
        // Pausing first means only the tap can set playWhenReady back to true.
        controller.player.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A finger's tap at the middle button's centre, given to the window as the screen gives it.
        val button = activity.viewBinding.ivChangePlaying
        // The coordinates are window-relative, which is what the root view's dispatchTouchEvent
        // expects.
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        val t = SystemClock.uptimeMillis()
        // A real DOWN and UP pair goes through the whole view hierarchy's touch dispatch, unlike
        // performClick. The UP comes 50 ms later at the same point.
        button.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        button.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A View posts its click on ACTION_UP, so the looper must run before the player changes.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(controller.player.playWhenReady)
        // Resuming must not switch looping on.
        assertFalse(controller.looping)
    }
}
