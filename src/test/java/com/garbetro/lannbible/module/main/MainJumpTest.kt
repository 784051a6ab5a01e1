/*
 * Drives MainActivity through Robolectric as a notification tap, a launcher start and a plain
 * start, and checks which pager tab it lands on and which screen it starts next. Tap intents come
 * from notice() and run through jump(), which requires OSDispatchActivity to be started for a
 * result first, then feeds back RESULT_CANCELED so MainActivity replays the notice. Separate tests
 * run OSDispatchActivity alone, with a paused Choreographer so its progress bar moves only as
 * frames() advances the clock. BackendRule wraps every test, and a fixed ANDROID_ID is written
 * before each one; ReaderHub, PreferenceStore and remote config values are set inside the tests
 * that need them.
 */
package com.garbetro.lannbible.module.main

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.bible.reading.BibleReadingNotice
import app.bible.reading.DevotionNotice
import app.bible.reading.MorningPrayNotice
import app.bible.reading.NotificationPayload
import app.bible.reading.QuizNotice
import app.book.NewRow
import app.chapters.ReaderPageFragment
import app.database.DatabaseHolder
import app.database.ReaderHub
import app.event.EventBus
import app.network.PreferenceStore
import app.quiz.QuizItem
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.chat.ChatActivity
import com.garbetro.lannbible.module.guide.view.OSDispatchActivity
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.QuizNotification
import com.garbetro.lannbible.quiz.QuizGameActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import org.junit.Rule
import testsupport.BackendRule

/** MainActivity as a notice's tap starts it (jump_type), the chat slot, the saved tab, the startup tasks. */
@RunWith(RobolectricTestRunner::class)
class MainJumpTest {
    /**
     * Read on each access, so it is always the application Robolectric built for the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<BibleApplication>()
    @get:Rule
    val backend = BackendRule()

    @Before
    fun startBackend() {
        // A fixed ANDROID_ID in secure settings, written before every test, so each run reads the
        // same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /** The tap intent as BibleNotifier.buildContentIntent builds it. */
    private fun notice(type: com.garbetro.lannbible.notifier.NormalType, payload: NotificationPayload? = null) =
        Intent(app, MainActivity::class.java)
            .putExtra("jump_from", "local")
            .putExtra("jump_type", BibleNormalNotificationData(type, payload))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Starts MainActivity with the notice; OSDispatchActivity is shown first, and its return replays the jump. */
    private fun jump(intent: Intent, beforeReturn: (MainActivity) -> Unit = {}): MainActivity {
        // setup() takes the activity through create, start and resume; the one-second idle lets
        // posted startup work run before the started screens are read.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Taking the for-result start from the shadow consumes it; the dispatch screen has to be
        // started for a result, or the result fed back below could not reach MainActivity.
        val dispatch = shadowOf(activity).nextStartedActivityForResult
        assertEquals(OSDispatchActivity::class.java.name, dispatch.intent.component!!.className)
        // Only the class of the jump_type extra is compared, so the dispatch intent must carry the
        // same kind of notice that was tapped.
        assertEquals(intent.getSerializableExtra("jump_type")!!::class, dispatch.intent.getSerializableExtra("jump_type")!!::class)
        // The plain start queue must hold exactly the dispatch intent: nothing else may open
        // before the dispatch screen returns, and draining the queue here leaves only later starts
        // for each test to read.
        assertEquals(listOf(dispatch.intent), started(activity))
        // Runs while the dispatch screen is still in front, so a test can prepare state that the
        // replayed jump will read.
        beforeReturn(activity)
        // The dispatch screen's return is faked as RESULT_CANCELED with no data; the idle that
        // follows lets MainActivity act on the notice it still holds.
        shadowOf(activity).receiveResult(dispatch.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    /** Lets the clock run frame by frame. */
    private fun frames(millis: Long) = repeat((millis / 16).toInt()) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    /**
     * generateSequence stops at the first null, so this drains and returns every start recorded
     * since the last read, oldest first.
     */
    private fun started(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun aReadingNoticeOpensTheReadTabAndTodaysReading() {
        val reloads = ArrayList<Any?>()
        // The observer is added before the jump so that a post made while the notice is replayed
        // is caught.
        EventBus.get("reloadReadBible").observeForever { reloads += it }
        val activity = jump(notice(BibleReadingNotice))
        // Tab 1 holds ReaderPageFragment, and the reload event must be posted exactly once, as a
        // single Unit.
        assertEquals(1, activity.pagerAdapter.currentIndex)
        assertTrue(activity.pagerAdapter.getFragment(1) is ReaderPageFragment)
        assertEquals(listOf<Any?>(Unit), reloads)
    }

    @Test
    fun aReadingNoticeWithNoSplashBeforeItShowsTheSavedChapter() {
        // With ReaderHub's context and store cleared, the store is built during this jump, so the
        // saved place has to be read while the dispatch screen is in front.
        ReaderHub.context = null
        ReaderHub.store = null
        val activity = jump(notice(BibleReadingNotice)) {
            // A place saved by an earlier run; the book files unpack while the notice's ad screen is in front.
            runBlocking { DatabaseHolder.getDatabase().positionDao().insertRow(NewRow("43", 3, 1)) }
            // The wait holds the dispatch screen in front, up to 30 s, until the store has chapter
            // jobs queued.
            idleUntil(30_000) { ReaderHub.store?.chapterJobs?.isNotEmpty() == true }
        }
        val tab = activity.pagerAdapter.getFragment(1) as ReaderPageFragment
        // The title is filled in asynchronously; the saved row, chapter 3 verse 1, must come back
        // as "John 3".
        idleUntil(30_000) { !tab.binding!!.title.text.isNullOrEmpty() }
        assertEquals("John 3", tab.binding!!.title.text.toString())
    }

    @Test
    fun aDevotionNoticeOpensTheDevotion() {
        val activity = jump(notice(DevotionNotice))
        // Unlike the other notices, a devotion notice leaves the pager on tab 0 and only starts
        // DevotionActivity.
        assertEquals(0, activity.pagerAdapter.currentIndex)
        assertEquals(listOf(DevotionActivity::class.java.name), started(activity).map { it.component!!.className })
    }

    @Test
    fun aPrayerNoticeOpensThePrayerOnceTodaysPrayerIsLoaded() {
        // Waiting for prayUi inside beforeReturn means the replayed jump finds the prayer ready;
        // single() fails if none or several screens were started.
        val activity = jump(notice(MorningPrayNotice)) { idleUntil { it.readViewModel.prayUi.value != null } }
        val next = started(activity).single()
        assertEquals(PrayActivity::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra("delay_ad"))
    }

    @Test
    fun aQuizNoticeOpensTheQuizWithTheTappedAnswer() {
        val quiz = QuizItem(7, 1, "Who built the ark?", "Noah", "Gen 6", "Moses|Noah", 1, 1, null)
        // The notice carries answerIndex 1 and quizNumOfLevel 3; the started quiz must get id 7,
        // answer index 1 and level count 3, and the -1 defaults make a missing extra fail.
        val bean = QuizNotification.QuizNotifyBean(quiz).apply { answerIndex = 1; quizNumOfLevel = 3 }
        val activity = jump(notice(QuizNotice, bean))
        assertEquals(2, activity.pagerAdapter.currentIndex)
        val next = started(activity).single()
        assertEquals(QuizGameActivity::class.java.name, next.component!!.className)
        assertEquals(7, (next.getSerializableExtra("quiz_nc_bean") as QuizItem).id)
        assertEquals(1, next.getIntExtra("quiz_nc_answer_index", -1))
        assertEquals(3, next.getIntExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", -1))
    }

    @Test
    fun aLauncherStartOpensHomeWithoutTheDispatchScreen() {
        // An ACTION_MAIN intent has no jump_type, so home opens and no for-result start is
        // expected.
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, activity.pagerAdapter.currentIndex)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun theDispatchScreenRunsItsProgressFailsItsInterstitialAndHandsBack() {
        // The event list is shared with the app's threads: it is cleared under its lock so only
        // events from this test are checked.
        synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.clear() }
        // Frames come with the clock, as on a device, so the bar moves with the time idled.
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(OSDispatchActivity::class.java, notice(DevotionNotice)).setup()
        val activity = controller.get()
        frames(3000)
        val track = activity.viewBinding.vProgressTrack.width
        // After 2992 ms of the 6 s run, the bar must lie between a quarter of the track,
        // inclusive, and three quarters, exclusive: with a 400 px track, 100 to 299 px.
        assertTrue(activity.viewBinding.vProgress.layoutParams.width in track / 4 until track * 3 / 4)
        assertTrue(!activity.isFinishing)
        // No ad gets ready: the bar runs its 6 s, the interstitial fails and the screen closes.
        frames(3500)
        // By now 6480 ms have run, past the 6 s: the bar fills the track and the screen is
        // finishing.
        assertEquals(track, activity.viewBinding.vProgress.layoutParams.width)
        assertTrue(activity.isFinishing)
        val logged = synchronized(FirebaseAnalytics.events) { FirebaseAnalytics.events.map { it.first } }
        // containsAll lets other events be logged as well.
        assertTrue(logged.containsAll(listOf("os_dispatch_splash_show", "os_dispatch_progress_run_min_time")))
    }

    @Test
    fun theDispatchScreenClosesAtOnceWhenTheNoticeAsksForNoAd() {
        // With extra_no_splash_ad set, the screen is already finishing right after setup, before
        // any time has been idled.
        val activity = Robolectric.buildActivity(OSDispatchActivity::class.java, notice(DevotionNotice).putExtra("extra_no_splash_ad", true)).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theChatSlotOpensChat() {
        // No extras: a plain start, with the English locale and no remote value set, so the chat
        // slot shows.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val slot = activity.findViewById<View>(R.id.ai_chat_tab)
        assertEquals(View.VISIBLE, slot.visibility)
        slot.performClick()
        assertEquals(ChatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Opening chat leaves the pager on tab 0.
        assertEquals(0, activity.pagerAdapter.currentIndex)
    }

    @Test
    fun theChatSlotIsHiddenWhenTheSettingIsOff() {
        // The remote value is set before the activity is built, so the slot reads "0" when the
        // activity creates its views.
        FirebaseRemoteConfig.getInstance().setRemoteValues(mapOf("ai_chat_tab_show" to "0"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ai_chat_tab).visibility)
    }

    @Test
    @Config(qualifiers = "es")
    fun theChatSlotIsHiddenOutsideEnglish() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ai_chat_tab).visibility)
    }

    @Test
    fun theSelectedTabIsKeptWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The idle lets the selection settle before recreate(); after recreate, controller.get()
        // returns the rebuilt activity, which must restore tab 3.
        controller.get().onTabSelected(3)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        controller.recreate()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(3, controller.get().pagerAdapter.currentIndex)
    }

    @Test
    fun withoutAValidCookieTheStartRegistersTheAccount() {
        // Other tests of this class may have registered already: the stored session runs out.
        runBlocking { PreferenceStore.secondaryInstance.writeLong("cookie_expiresAt", 0L) }
        assertTrue(!runBlocking { PreferenceStore.getInstance().isCookieValid() })
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting MainActivity has to write a new, valid cookie; idleUntil runs the looper until
        // it appears.
        idleUntil { runBlocking { PreferenceStore.getInstance().isCookieValid() } }
        assertTrue(runBlocking { PreferenceStore.getInstance().isCookieValid() })
    }
}
