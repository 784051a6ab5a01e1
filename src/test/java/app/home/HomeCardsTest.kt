/*
 * Drives MainActivity's Home tab through clicks and raw taps and checks where each one lands: the
 * pager's page index, the class and extras of the next started activity, the clipboard, or the
 * latest toast or dialog. Loaded text is awaited with idleUntil. The main looper runs for a second
 * after a click so that posted work ends. One test shifts the default time zone to make local time
 * nine o'clock, then empties the prayer database.
 */
package app.home

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.module.pray.SharePrayActivity
import com.garbetro.lannbible.quiz.QuizGameActivity
import com.garbetro.lannbible.module.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import testsupport.startMainActivity
import testsupport.homeTab
import testsupport.recordPrayerOfThisSlot

/** The Home tab's Bible card and its "continue reading", a new user's quiz card, the cards' own texts, the prayer banner's share and copy, the reminder panel. */
@RunWith(RobolectricTestRunner::class)
class HomeCardsTest {
    /**
     * A getter, so the application context is looked up on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theBibleCardOpensTheReadTab() {
        val activity = startMainActivity()
        // contentClick is a nullable function property, called here with the card itself as its
        // argument.
        val card = homeTab(activity).binding!!.card1
        card.contentClick!!(card)
        // The tab switch is posted, so the looper runs for a second before the page index is read;
        // index 1 is the reading tab.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, activity.pagerAdapter.currentIndex)
    }

    @Test
    fun afterContinueReadingTheTabBarIsStillThere() {
        val activity = startMainActivity()
        homeTab(activity).binding!!.section2.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, activity.pagerAdapter.currentIndex)
        val tabBar = activity.findViewById<ViewGroup>(R.id.tabBar)
        // A positive height and zero translation mean the bar is laid out and not slid out of
        // view.
        assertTrue(tabBar.height > 0)
        assertEquals(0f, tabBar.translationY)
        // The bar's first child leads back to page 0.
        tabBar.getChildAt(0).performClick()
        assertEquals(0, activity.pagerAdapter.currentIndex)
    }

    /** A finger's tap on [card] at [y] (from its top), let settle unless [settle] is false. */
    private fun tap(card: View, y: Float, settle: Boolean = true) {
        // Both events share the down time, and the up comes 50 ms later at the card's horizontal
        // middle, so the pair reads as a short tap at the given height.
        val now = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, card.width / 2f, y, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, card.width / 2f, y, 0))
        // Without settling, queued work stays pending, so a following tap arrives mid-transition.
        if (settle) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun theDevotionAndBibleCardsOpenTheirScreensFromTheirWords() {
        val activity = startMainActivity()
        val b = homeTab(activity).binding!!
        // Waiting for text means the labels are laid out with their positions before the taps aim
        // at them.
        idleUntil { b.label1.text.isNotEmpty() && b.subtitle2.text.isNotEmpty() }
        // A tap on the card's top opens it; one on its words opens its screen.
        tap(b.card2, 10f)
        // The tap's height is label1's middle, with its top taken relative to its parent.
        tap(b.card2, b.label1.top + b.label1.height / 2f)
        assertEquals(DevotionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(b.card1, 10f)
        tap(b.card1, b.subtitle2.top + b.subtitle2.height / 2f)
        assertEquals(1, activity.pagerAdapter.currentIndex)
    }

    @Test
    fun aCardTappedAgainBeforeTheSwitchEndsKeepsItsContent() {
        val activity = startMainActivity()
        val home = homeTab(activity)
        val b = home.binding!!
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Starts from the prayer card at index 0 so that the two quick taps below begin in a known
        // state.
        if (home.selectedIndex != 0) tap(home.cardViews[0], 10f)
        // The quiz card, then back to the prayer card before the switch ends (taps on the cards' tops).
        tap(home.cardViews[1], 10f, settle = false)
        tap(home.cardViews[0], 10f, settle = false)
        // One second lets both switches finish; the later tap decides the selection.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, home.selectedIndex)
        // The prayer card's section and texts are all visible again after the interrupted switch.
        assertTrue(listOf(b.section3, b.text8, b.text9).all { it.visibility == View.VISIBLE })
    }

    @Test
    fun aNewUsersQuizCardOpensTheQuizWithTheTappedAnswer() {
        val activity = startMainActivity()
        val binding = homeTab(activity).binding!!
        idleUntil { binding.text4.text.isNotEmpty() }
        // The two options are the quiz's answer and one of its wrong options.
        val item = homeTab(activity).viewModel.currentAd.value!!
        val options = listOf(binding.text4.text.toString(), binding.text5.text.toString())
        assertTrue(item.answer in options)
        assertTrue(options.single { it != item.answer } in item.parseErrors())
        // The first option is read before the click so the extra can be matched to what was on
        // screen.
        val answer = binding.text4.text.toString()
        binding.quizBtn1.performClick()
        val quiz = shadowOf(activity).nextStartedActivity
        assertEquals(QuizGameActivity::class.java.name, quiz.component!!.className)
        assertEquals(answer, quiz.getStringExtra("quiz_nc_user_answer"))
    }

    @Test
    fun aMorningPrayerStartsTheCountdownInThePrayerCardAndOpensTheQuizCard() {
        // 09:00 here, so that the prayer recorded is the morning's and its countdown runs to 17:00.
        val zone = TimeZone.getDefault()
        // The offset is (9 − UTC hour + 36) % 24 − 12, which ranges from −12 to +11 and makes the
        // local hour 9. At 14:xx UTC it gives 31 % 24 − 12 = −5, so GMT-05:00; at 08:xx UTC it
        // gives 37 % 24 − 12 = +1, so GMT+01:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (9 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY] + 36) % 24 - 12)))
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val home = homeTab(controller.get())
            val b = home.binding!!
            idleUntil { b.text3.text.isNotEmpty() && b.text8.text.isNotEmpty() }
            val question = b.text3.text.toString()
            recordPrayerOfThisSlot(app)
            // The controller walks the activity through leaving and returning so the Home tab
            // reloads after the prayer is stored.
            controller.pause().stop().restart().start().resume()
            idleUntil { b.text7.text.isNotEmpty() }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The countdown must show two digits each for hours, minutes and seconds.
            assertTrue(b.text7.text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
            assertEquals(question, b.text3.text.toString())
            assertTrue(listOf(b.text7, b.text8, b.text9).all { it.parent === b.card3 })
            // With the prayer done, the quiz card opens and shows its question and options; the prayer's texts close.
            assertEquals(1, home.selectedIndex)
            assertTrue(listOf(b.text3, b.text4, b.text5).all { it.parent === b.card4 && it.isShown })
            assertFalse(b.text8.isShown)
        } finally {
            TimeZone.setDefault(zone)
            // Room rejects clearAllTables on the main thread, so it runs on a thread that is
            // joined before the next test; the default zone is restored first.
            kotlin.concurrent.thread { com.garbetro.lannbible.module.pray.db.PrayDatabase.instance().clearAllTables() }.join()
        }
    }

    @Test
    fun thePrayerBannerSharesAndCopiesTodaysPrayer() {
        val activity = startMainActivity()
        val binding = homeTab(activity).binding!!
        idleUntil { binding.outText.text.isNotEmpty() && binding.text10.text.isNotEmpty() }
        val daily = binding.outText.text.toString()
        val index = binding.text10.text.toString()

        binding.ivShare.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(SharePrayActivity::class.java.name, share.component!!.className)
        // The share screen gets today's prayer as its content and the index text as its title.
        assertEquals(daily, share.getStringExtra("key_content"))
        assertEquals(index, share.getStringExtra("key_title"))

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.image1.performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text is the prayer, then a newline, then the index.
        assertEquals("$daily\n$index", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.home_share_text_copied), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theReminderPanelShowsTheFloatWindowTip() {
        val activity = startMainActivity()
        homeTab(activity).binding!!.panel1!!.performClick()
        ShadowLooper.idleMainLooper()
        // getLatestDialog returns the most recently shown dialog, and its title identifies the
        // float-window tip.
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertEquals(app.getString(R.string.bible_import_float_window), tip.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
