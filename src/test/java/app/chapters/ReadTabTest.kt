/*
 * Starts the main screen's Read tab on the books unpacked by openBooks. It checks chapter paging,
 * the opening position, the audio player, the chapter picker, the page interstitial, saving and
 * restoring the place, and the verse tools sheet with its bookmark and note dialogs. startReadTab
 * and readTab build the screen, shown waits for the current page's verses, and verseRow and
 * tapVerse reach single verses. Most waits use idleUntil, idling Robolectric's main looper while
 * background loading finishes.
 */
package app.chapters

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.robolectric.android.controller.ActivityController
import app.database.ReaderHub
import com.garbetro.lannbible.module.directory.DirectoryActivity
import com.garbetro.lannbible.module.main.MainActivity
import kotlinx.coroutines.runBlocking
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.dialog.ConfirmDialogFragment
import app.database.DatabaseHolder
import app.download.PlaybackController
import app.dialog.DeleteDialogFragment
import app.dialog.OverlayDialogFragment
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.BackendRule
import testsupport.idleUntil
import testsupport.openBooks

@RunWith(RobolectricTestRunner::class)
class ReadTabTest {
    @get:Rule
    val backend = BackendRule()
    /**
     * Set by startReadTab; the save test pauses and stops it so the activity records its place.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** The main screen started and its Read tab selected, once the chapters are posted. */
    private fun startReadTab(): ReaderPageFragment {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tab index 1 is the Read tab, and idling runs its fragment transaction.
        controller.get().onTabSelected(1)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<ReaderPageFragment>().single()
        // The pager starts out empty and is ready once its adapter reports chapters.
        idleUntil { (fragment.pagerAdapter?.itemCount ?: 0) > 0 }
        return fragment
    }

    /** Set up as ReaderHubTest (the book files unpack in the background), then the main screen's Read tab. */
    private fun readTab(chapter: Int = 2, verse: Int = 1, book: String = "43"): Pair<MainActivity, ReaderPageFragment> {
        openBooks()
        // The position the picker or a list leaves (ReaderHub.openBook) is where the tab opens.
        ReaderHub.updatePosition(chapter, verse, book)
        val fragment = startReadTab()
        return controller.get() to fragment
    }

    /** Lets the pager's scroll settle; the chapter page shown and its verses once they are loaded. */
    private fun shown(fragment: ReaderPageFragment): ReadFragment? {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which
        // here is the position. The following wait accepts a missing page so it cannot hang, and
        // callers that need the page apply !!.
        val page = fragment.childFragmentManager.findFragmentByTag("f" + fragment.binding!!.pager.currentItem) as ReadFragment?
        idleUntil { page == null || page.adapter.chapters.isNotEmpty() }
        return page
    }

    @Test
    fun eachPageShownPreparesItsChapterWithoutAnUncaughtException() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread are collected instead of ending the run, and the finally
        // block puts the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val (_, fragment) = readTab(1, book = "01")
            shown(fragment)
            fragment.binding!!.next.performClick()
            shown(fragment)
            // After turning from Genesis 1, the test waits until the playback controller's current
            // book reports id 2 and the name Genesis.
            idleUntil { PlaybackController.instance.currentBook?.id == 2 }
            assertEquals(listOf<Throwable>(), uncaught)
            assertEquals("Genesis", PlaybackController.instance.currentBook!!.bookName)
            assertEquals(2, PlaybackController.instance.currentBook!!.id)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun nothingPlaysUntilThePlayButtonAsksThenEachChaptersEndTurnsToTheNextThatPlaysOn() {
        val (_, fragment) = readTab(1, book = "01")
        shown(fragment)
        val player = PlaybackController.instance.player
        idleUntil { player.currentMediaItem != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The recording is loaded and two seconds pass, yet neither playWhenReady nor isPlaying is
        // set before the button is tapped.
        assertFalse(player.playWhenReady || player.isPlaying)
        assertEquals("Genesis 1", fragment.binding!!.title.text.toString())
        try {
            fragment.binding!!.playButton.performClick()
            // The stand-in's Genesis 1 is over in a moment: its end turns the page, and the next
            // chapter's recording is loaded with playing still asked.
            val title = fragment.binding!!.title
            // The uri is read fresh on each call because the media item changes when the page
            // turns.
            val uri = { player.currentMediaItem!!.localConfiguration!!.uri.toString() }
            // The loop gives up after 30 s of wall time, so a stuck player fails the asserts
            // instead of hanging.
            val deadline = System.currentTimeMillis() + 30_000
            while ((title.text.toString() == "Genesis 1" || uri().endsWith("/01/1.wav")) && System.currentTimeMillis() < deadline) {
                // The real sleep lets the player's own threads advance while the main looper is
                // idled in 20 ms steps.
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            assertNotEquals("Genesis 1", title.text.toString())
            assertFalse(uri().endsWith("/01/1.wav"))
            assertTrue(player.playWhenReady)
        } finally {
            // The player is paused in finally so a failure cannot leave the shared player running
            // into later tests.
            player.pause()
        }
    }

    @Test
    fun theChaptersTitleOpensThePicker() {
        val (activity, fragment) = readTab()
        fragment.binding!!.title.performClick()
        assertEquals(DirectoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theReadTabOpensAtTheSavedChapterAndPagesOnAndBack() {
        // The defaults, chapter 2 verse 1 of book 43, open on John 2.
        val (_, fragment) = readTab()
        val title = fragment.binding!!.title
        val john2 = shown(fragment)!!
        assertEquals("John 2", title.text.toString())
        // The title sits above the pages, not over them.
        assertTrue(title.bottom <= fragment.binding!!.pager.top)
        assertTrue(john2.adapter.chapters[0].content.startsWith("And the third day there was a marriage in Cana"))

        fragment.binding!!.next.performClick()
        val john3 = shown(fragment)!!
        assertEquals("John 3", title.text.toString())
        // Index 15 is verse 16, because a verse's row is its number minus one.
        assertTrue(john3.adapter.chapters[15].content.startsWith("For God so loved the world"))

        fragment.binding!!.prev.performClick()
        shown(fragment)
        // Two turns back from John 3 reach John 1.
        fragment.binding!!.prev.performClick()
        shown(fragment)
        assertEquals("John 1", title.text.toString())
    }

    @Test
    fun prevFromTheSecondChapterReachesTheFirstWhereASecondPressOpensTheAudioBible() {
        val (activity, fragment) = readTab(2, book = "01")
        val chapters = fragment.pagerAdapter!!.itemCount
        shown(fragment)
        assertEquals("Genesis 2", fragment.binding!!.title.text.toString())

        fragment.binding!!.prev.performClick()
        shown(fragment)
        assertEquals("Genesis 1", fragment.binding!!.title.text.toString())

        // On Genesis 1, the first prev press changes neither the page nor the chapter count.
        fragment.binding!!.prev.performClick()
        shown(fragment)
        assertEquals(chapters, fragment.pagerAdapter!!.itemCount)
        assertEquals("Genesis 1", fragment.binding!!.title.text.toString())

        // The next prev press starts the audio Bible activity for book 01, chapter 1.
        fragment.binding!!.prev.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("com.garbetro.lannbible.player.BibleReadingActivity", next.component!!.className)
        assertEquals("01", next.getStringExtra("book_id"))
        assertEquals(1, next.getIntExtra("chapter_id", -1))
    }

    /** How many times the page interstitial has been asked for. */
    private fun pageAdAsks() = FirebaseAnalytics.events.count { it.first == "adpv_gap_detection" && it.second!!.getString("scene_name") == "KBL_nextchapter_Inter" }

    @Test
    fun pageTurnsSaveThePlaceAndAskForThePageInterstitial() {
        val (_, fragment) = readTab(1, book = "01")
        shown(fragment)
        val asks = pageAdAsks()
        // In this data, three turns forward from Genesis 1 end on Psalms 1.
        repeat(3) {
            fragment.binding!!.next.performClick()
            shown(fragment)
        }
        assertEquals("Psalms 1", fragment.binding!!.title.text.toString())
        // Remote Config's gap (default 3) spaces the asks.
        assertTrue(pageAdAsks() > asks)

        // Leaving the screen saves the place; a new start (a new store, as a new process has) reads it back.
        controller.pause().stop()
        // The wait ends once the position table's last row names book 19.
        idleUntil { runBlocking { DatabaseHolder.getDatabase().positionDao().getLast() }?.bookId == "19" }
        openBooks()
        // The restarted tab opens at the saved Psalms 1.
        val restarted = startReadTab()
        shown(restarted)
        assertEquals("Psalms 1", restarted.binding!!.title.text.toString())
    }

    /** The index of the first verse in view once the chapter's list is laid out. */
    private fun firstVerseInView(page: ReadFragment): Int {
        val list = page.binding!!.list
        // Measuring with unspecified specs and then laying out 320 by 400 gives the list a small
        // viewport, so only the top verses are visible.
        list.measure(0, 0); list.layout(0, 0, 320, 400)
        shadowOf(Looper.getMainLooper()).idle()
        // The returned position is zero-based.
        return (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    @Test
    fun theChosenVerseIsAtTheTopOfTheList() {
        val (_, fragment) = readTab(19, 7, "19")
        val page = shown(fragment)!!
        assertEquals("Psalms 19", fragment.binding!!.title.text.toString())
        // Verse 7 of Psalms 19 sits at index 6.
        assertEquals(6, firstVerseInView(page))
    }

    @Test
    fun backFromTheAudioBibleTheTabShowsTheChapterAndVerseThePlayerEndedOn() {
        val (activity, fragment) = readTab(3, book = "01")
        shown(fragment)
        // Starts the audio player for a result.
        fragment.openCurrentChapter(activity)
        val player = shadowOf(activity).nextStartedActivityForResult.intent
        // Even a cancelled result carries the chapter and verse the player stopped on.
        shadowOf(activity).receiveResult(player, Activity.RESULT_CANCELED, Intent().putExtra("current_chapter", 0).putExtra("current_verse", 7))
        idleUntil { fragment.binding!!.pager.currentItem == 0 }
        val page = shown(fragment)!!
        assertEquals("Genesis 1", fragment.binding!!.title.text.toString())
        // current_chapter 0 opens page 0, Genesis 1, and current_verse 7 puts index 7 at the top,
        // whereas updatePosition's verse 7 gave index 6, so these extras are read as zero-based.
        assertEquals(7, firstVerseInView(page))
    }

    /** Lays the chapter's list out; the row of verse [verse]. */
    private fun verseRow(page: ReadFragment, verse: Int): ChapterViewHolder {
        val list = page.binding!!.list
        // A 20000-pixel-tall layout binds a holder for every verse, so any row can be found.
        list.measure(0, 0); list.layout(0, 0, 320, 20000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Adapter positions are the verse number minus one.
        return list.findViewHolderForAdapterPosition(verse - 1) as ChapterViewHolder
    }

    /** Taps verse [verse]; the tools sheet opens on the selection. */
    private fun tapVerse(page: ReadFragment, verse: Int): OverlayDialogFragment {
        verseRow(page, verse).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is a child fragment tagged readTools.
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
        // Of the sheet's two image buttons, the one drawn from ic_bookmark saves a bookmark for
        // John 3:16.
        button(tapVerse(page, 16), R.drawable.ic_bookmark).performClick()
        idleUntil { runBlocking { DatabaseHolder.getDatabase().markDao().find("43", 3, 16) } != null }
        assertEquals("16", runBlocking { DatabaseHolder.getDatabase().markDao().find("43", 3, 16) }!!.rowStr)
        // The adapter's marks are keyed by verse number.
        assertNotNull(page.adapter.marks[16])
        // The bookmark's mark asks, in words, whether to remove it.
        verseRow(page, 16).markView!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Tapping the mark opens a confirm dialog tagged markDelete, and cancelling it leaves the
        // bookmark in place.
        val ask = page.childFragmentManager.findFragmentByTag("markDelete") as ConfirmDialogFragment
        assertEquals(listOf("Remove this bookmark?", "OK", "Cancel"), listOf(R.id.msg, R.id.confirm_ok, R.id.confirm_cancel)
            .map { ask.requireView().findViewById<TextView>(it).text.toString() })
        ask.requireView().findViewById<View>(R.id.confirm_cancel).performClick()

        // A fresh tap reopens the sheet, and its edit-icon button opens the note input tagged
        // noteInput.
        button(tapVerse(page, 16), R.drawable.ic_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = page.childFragmentManager.findFragmentByTag("noteInput") as DeleteDialogFragment
        assertEquals("Cancel", input.requireView().findViewById<TextView>(R.id.option_cancel).text.toString())
        input.requireView().findViewById<EditText>(R.id.edit_text).setText("God's love")
        // option_action saves the typed text as the verse's note.
        input.requireView().findViewById<View>(R.id.option_action).performClick()
        idleUntil { runBlocking { DatabaseHolder.getDatabase().noteDao().find("43", 3, 16) } != null }
        assertEquals("God's love", runBlocking { DatabaseHolder.getDatabase().noteDao().find("43", 3, 16) }!!.content)
    }

    @Test
    fun theNoteDialogsCancelKeepsNoNote() {
        val (_, fragment) = readTab(3, book = "01")
        val page = shown(fragment)!!
        button(tapVerse(page, 9), R.drawable.ic_edit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val input = page.childFragmentManager.findFragmentByTag("noteInput") as DeleteDialogFragment
        input.requireView().findViewById<EditText>(R.id.edit_text).setText("a draft I do not want")
        input.requireView().findViewById<View>(R.id.option_cancel).performClick()
        // A second of idling lets any save run before the test asserts there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNull(page.adapter.notes[9])
        // For book 01, chapter 3, verse 9, neither the adapter nor the database holds a note.
        assertNull(runBlocking { DatabaseHolder.getDatabase().noteDao().find("01", 3, 9) })
    }
}
