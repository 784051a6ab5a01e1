package app.chapters

import android.os.Looper
import app.database.ReaderHub
import com.garbetro.lannbible.module.directory.DirectoryActivity
import com.garbetro.lannbible.module.main.MainActivity
import kotlinx.coroutines.runBlocking
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.database.DatabaseHolder
import app.dialog.DeleteDialogFragment
import app.dialog.OverlayDialogFragment
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.idleUntil
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class ReadTabTest {
    /** Set up as ReaderHubTest (the book files unpack in the background), then the main screen's Read tab. */
    private fun readTab(chapter: Int = 2): Pair<MainActivity, ReaderPageFragment> {
        openBooks()
        // The position the picker or a list leaves (ReaderHub.openBook) is where the tab opens.
        ReaderHub.updatePosition(chapter, 1, "43")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.onTabSelected(1)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ReaderPageFragment>().single()
        idleUntil { (fragment.pagerAdapter?.itemCount ?: 0) > 0 }
        return activity to fragment
    }

    /** Lets the pager's scroll settle; the chapter page shown and its verses once they are loaded. */
    private fun shown(fragment: ReaderPageFragment): ReadFragment? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val page = fragment.childFragmentManager.findFragmentByTag("f" + fragment.binding!!.pager.currentItem) as ReadFragment?
        idleUntil { page == null || page.adapter.chapters.isNotEmpty() }
        return page
    }

    @Test
    fun theChaptersTitleOpensThePicker() {
        val (activity, fragment) = readTab()
        fragment.binding!!.title.performClick()
        assertEquals(DirectoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theReadTabOpensAtTheSavedChapterAndPagesOnAndBack() {
        val (_, fragment) = readTab()
        val title = fragment.binding!!.title
        val john2 = shown(fragment)!!
        assertEquals("John 2", title.text.toString())
        assertTrue(john2.adapter.chapters[0].content.startsWith("And the third day there was a marriage in Cana"))

        fragment.binding!!.next.performClick()
        val john3 = shown(fragment)!!
        assertEquals("John 3", title.text.toString())
        assertTrue(john3.adapter.chapters[15].content.startsWith("For God so loved the world"))

        fragment.binding!!.prev.performClick()
        shown(fragment)
        fragment.binding!!.prev.performClick()
        shown(fragment)
        assertEquals("John 1", title.text.toString())
    }

    @Test
    fun onTheSecondPagePrevKeepsEveryChapterAndASecondPressOpensTheAudioBible() {
        val (activity, fragment) = readTab()
        val chapters = fragment.pagerAdapter!!.itemCount
        fragment.binding!!.pager.setCurrentItem(1, false)
        shown(fragment)
        assertEquals("Genesis 2", fragment.binding!!.title.text.toString())

        fragment.binding!!.prev.performClick()
        shown(fragment)
        assertEquals(chapters, fragment.pagerAdapter!!.itemCount)
        assertEquals("Genesis 2", fragment.binding!!.title.text.toString())

        fragment.binding!!.prev.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.garbetro.lannbible.player.BibleReadingActivity", next.component!!.className)
        assertEquals("01", next.getStringExtra("book_id"))
        assertEquals(2, next.getIntExtra("chapter_id", -1))
    }

    /** Lays the chapter's list out and taps verse [verse]; the tools sheet opens on the selection. */
    private fun tapVerse(page: ReadFragment, verse: Int): OverlayDialogFragment {
        val list = page.binding!!.list
        list.measure(0, 0); list.layout(0, 0, 320, 20000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(verse - 1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return page.childFragmentManager.findFragmentByTag("readTools") as OverlayDialogFragment
    }

    /** The sheet's button that shows [icon]. */
    private fun button(sheet: OverlayDialogFragment, icon: Int): View =
        listOf(R.id.next_page, R.id.go_back).map { sheet.requireView().findViewById<ImageView>(it) }
            .single { shadowOf(it.drawable).createdFromResId == icon }

    @Test
    fun aVerseIsBookmarkedAndNotedFromTheToolsSheet() {
        val (_, fragment) = readTab(3)
        val page = shown(fragment)!!
        button(tapVerse(page, 16), R.drawable.ic_bookmark).performClick()
        idleUntil { runBlocking { DatabaseHolder.getDatabase().markDao().find("43", 3, 16) } != null }
        assertEquals("16", runBlocking { DatabaseHolder.getDatabase().markDao().find("43", 3, 16) }!!.rowStr)
        assertNotNull(page.adapter.marks[16])

        button(tapVerse(page, 16), R.drawable.ic_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = page.childFragmentManager.findFragmentByTag("noteInput") as DeleteDialogFragment
        input.requireView().findViewById<EditText>(R.id.edit_text).setText("God's love")
        input.requireView().findViewById<View>(R.id.option_action).performClick()
        idleUntil { runBlocking { DatabaseHolder.getDatabase().noteDao().find("43", 3, 16) } != null }
        assertEquals("God's love", runBlocking { DatabaseHolder.getDatabase().noteDao().find("43", 3, 16) }!!.content)
    }
}
