/*
 * Tests the notes and bookmarks lists against the Room database: openBooks() runs first so verse
 * text can be found, rows are inserted through the DAOs, and the list activity is then built.
 * waitForRows() polls the main looper until the adapter holds the expected count, then the
 * RecyclerView is measured and laid out so row holders exist. A note tap must open MainActivity on
 * the read tab and move ReaderHub's position; a confirmed bookmark delete must empty both the list
 * and the table.
 */
package com.garbetro.lannbible.module.mine.view

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertNotNull
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import app.book.RowEntity
import app.book.RowWithContent
import app.database.DatabaseHolder
import app.database.ReaderHub
import app.reflection.ui.CardItemViewHolder
import app.reflection.ui.DetailItemViewHolder
import app.dialog.ConfirmDialogFragment
import com.garbetro.lannbible.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class NoteAndBookmarkListTest {

    /** Room and the list diff run off the main thread: the looper is idled until the rows are there. */
    private fun waitForRows(list: RecyclerView, count: Int) {
        // A wall-clock deadline of 10 s: the looper is idled and the thread sleeps 20 ms per round
        // so background threads can post their results.
        val end = System.currentTimeMillis() + 10_000
        while (list.adapter!!.itemCount != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle, then the assertion, so a timeout fails on the count instead of hanging.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(count, list.adapter!!.itemCount)
    }

    @Test
    fun notesAreListedNewestFirstWithTheirVerseAndATapOpensTheReadTab() {
        openBooks()
        runBlocking {
            val dao = DatabaseHolder.getDatabase().noteDao()
            // updateTime 1000 and 2000: the row saved at 2000 must be listed first.
            dao.insert(RowWithContent("43", "John", 3, 16, "16", "older note").apply { updateTime = 1000 })
            dao.insert(RowWithContent("43", "John", 3, 1, "1,2,3", "newer note").apply { updateTime = 2000 })
        }
        val activity = Robolectric.buildActivity(NoteActivity::class.java).setup().get()
        val list = activity.viewBinding.rvData
        waitForRows(list, 2)
        assertEquals(View.GONE, activity.viewBinding.emptyView.visibility)
        assertEquals("Notes", activity.viewBinding.titleBar.findViewById<TextView>(R.id.tv_title).text.toString())
        // Without a measure and layout the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null; 2000 px tall fits both rows.
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        val first = list.findViewHolderForAdapterPosition(0) as DetailItemViewHolder
        val second = list.findViewHolderForAdapterPosition(1) as DetailItemViewHolder
        // The verse list "1,2,3" is shown as the range "3:1-3", and "16" as "3:16".
        assertEquals("John 3:1-3", first.titleView.text.toString())
        assertEquals("newer note", first.labelView.text.toString())
        assertEquals("John 3:16", second.titleView.text.toString())
        // The subtitle holds the verse text looked up in the opened books.
        assertTrue(second.subtitleView.text.startsWith("For God so loved the world"))

        // Taps within 500 ms of the clock's start are dropped as repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        second.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.garbetro.lannbible.module.main.MainActivity", next.component!!.className)
        assertEquals("read", next.getStringExtra("tab"))
        // The tap also moves ReaderHub's current position to row 16, the tapped note's verse.
        assertEquals(16, ReaderHub.store!!.currentPosition!!.rowId)
    }

    @Test
    fun aConfirmedDeleteRemovesTheBookmarkAndShowsTheEmptyList() {
        openBooks()
        runBlocking { DatabaseHolder.getDatabase().markDao().insert(RowEntity("43", "John", 3, 16, "16")) }
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java).setup().get()
        val list = activity.viewBinding.recyclerView
        waitForRows(list, 1)
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        val row = list.findViewHolderForAdapterPosition(0) as CardItemViewHolder
        assertEquals("John 3:16", row.titleView.text.toString())
        assertTrue(row.subtitleView.text.startsWith("For God so loved the world"))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Tapping the icon opens a ConfirmDialogFragment tagged "listDelete"; the idle lets the
        // fragment transaction commit before the dialog is looked up.
        row.iconView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("listDelete") as ConfirmDialogFragment
        // Confirming deletes the bookmark; the list then reaches zero rows.
        dialog.requireView().findViewById<View>(R.id.confirm_ok).performClick()
        waitForRows(list, 0)
        assertEquals(View.VISIBLE, activity.viewBinding.emptyView.visibility)
        // The screen names itself, and its empty list says so.
        assertEquals(listOf("Bookmarks", "No bookmarks yet"), listOf(activity.viewBinding.titleBar.findViewById<TextView>(R.id.tv_title).text.toString(),
            activity.viewBinding.emptyView.findViewById<TextView>(R.id.tv_info).text.toString()))
        // The title bar's back icon has an image set.
        assertNotNull(activity.viewBinding.titleBar.findViewById<ImageView>(R.id.iv_left).drawable)
        // The delete must reach the database as well as the list.
        assertEquals(emptyList<RowEntity>(), runBlocking { DatabaseHolder.getDatabase().markDao().getAll() })
    }
}
