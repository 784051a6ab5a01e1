/*
 * Tests the three-page picker in DirectoryActivity. A book tap moves the pager to the chapter
 * page, a chapter tap moves it to the verse page, and a verse tap starts MainActivity on the read
 * tab with the store's current position set. tap lays a list out, lets the debounce window pass,
 * clicks a row and runs the looper.
 */
package com.garbetro.lannbible.module.directory

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import browser.BookAdapter
import browser.BookListFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.idleUntil
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class DirectoryActivityTest {

    /** Lays the list out and taps its row at [position] (taps within 500 ms of the last are dropped). */
    private fun tap(list: RecyclerView, position: Int) {
        // Layout is needed because findViewHolderForAdapterPosition returns only rows already laid
        // out; 4000 px of height leaves room for many rows.
        list.measure(0, 0); list.layout(0, 0, 320, 4000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickingJohnChapter3Verse16OpensTheReadTabThere() {
        val store = openBooks()

        val activity = Robolectric.buildActivity(DirectoryActivity::class.java).setup().get()
        val pages = activity.FRAGMENTS.map { (it as BookListFragment) }
        val books = pages[0].binding!!.list
        idleUntil { (pages[0].adapter as BookAdapter).books.isNotEmpty() }
        // The row whose id is "43"; if none matches, indexOfFirst gives -1 and the holder lookup
        // fails.
        tap(books, (pages[0].adapter as BookAdapter).books.indexOfFirst { it.id == "43" })
        assertEquals(1, activity.vb.viewPager.currentItem)

        idleUntil { (pages[1].adapter?.itemCount ?: 0) > 0 }
        // Positions start at 0, so position 2 is chapter 3 and position 15 below is verse 16.
        tap(pages[1].binding!!.list, 2)
        assertEquals(2, activity.vb.viewPager.currentItem)

        // At least 16 rows must exist before position 15 can be tapped.
        idleUntil { (pages[2].adapter?.itemCount ?: 0) >= 16 }
        tap(pages[2].binding!!.list, 15)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.garbetro.lannbible.module.main.MainActivity", next.component!!.className)
        assertEquals("read", next.getStringExtra("tab"))
        val at = store.currentPosition!!
        assertEquals(Triple("43", 3, 16), Triple(at.bookId, at.chapter, at.rowId))
    }
}
