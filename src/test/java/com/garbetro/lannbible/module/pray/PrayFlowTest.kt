/*
 * Covers the prayer and devotion flow: PrayActivity or DevotionActivity leads to
 * InPrayerActivity's animation, which ends on PrayResultTaskActivity or DevotionResultActivity,
 * with the quiz opened from the result. interstitialScene() writes an ad config with one AdMob
 * interstitial for the given scene and sets the device online, and adShows() reads the ad show
 * events that the app logs through FirebaseAnalytics. Each test that needs time idles the looper
 * or polls with idleUntil. After every test the prayer database is emptied, the ad config is
 * cleared and the state store is settled; the quiz level is also put back by the test that changes
 * it.
 */
package com.garbetro.lannbible.module.pray

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import ad.display.AdDisplay
import app.network.readIntPref
import app.quiz.QuizItem
import app.quiz.QuizManager
import com.garbetro.lannbible.quiz.QuizGameActivity
import com.google.firebase.analytics.FirebaseAnalytics
import app.devotion.DevotionRepository
import app.event.EventBus
import app.network.PreferenceStore
import com.garbetro.lannbible.module.pray.data.DevotionUIData
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.data.toUIData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import testsupport.setAdConfig
import testsupport.setOnline
import testsupport.settleStateStore

@RunWith(RobolectricTestRunner::class)
class PrayFlowTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @org.junit.After
    fun clearPrayers() {
        // The prayer database outlives a test (one lazy instance per process): leave it empty for the next.
        kotlin.concurrent.thread { com.garbetro.lannbible.module.pray.db.PrayDatabase.instance().clearAllTables() }.join()
        // An empty ad config, so the next test starts with no ad scenes.
        setAdConfig("")
        settleStateStore()
    }

    /** An ad config with the interstitial scene [scene] (AdMob), online. */
    private fun interstitialScene(scene: String) {
        // One strategy, id 3, with one interstitial unit on network 2, and one scene named by the
        // parameter that points to strategy 3.
        setAdConfig("""{"version":"1.0.0","switch":1,
            "strategies":[{"id":3,"ad_units":[{"id":"ca-inter","network":2,"adType":1}],"description":"s"}],
            "scenes":[{"name":"$scene","strategy_id":3,"ad_type":1,"allow_no_cache_request":false,"description":"d"}],
            "networks":{"admob":{"id":2}}}""")
        setOnline()
        // Cleared here so adShows() sees only shows from this test.
        FirebaseAnalytics.events.clear()
    }

    /** The scenes shown so far with their result codes (200 = shown). */
    private fun adShows() = synchronized(FirebaseAnalytics.events) {
        // Keeps only the show events, as "unit_id res_code" strings; a shown verse interstitial
        // reads "KBL_Verse_inter 200".
        FirebaseAnalytics.events.filter { it.first == "kjv_b_l_ad_pos_show" }.map { it.second!!.getString("unit_id") + " " + it.second!!.get("res_code") }
    }

    @Test
    fun thePrayerPageShowsTodaysPrayerAndAmenShowsTheAnimationThenTheInterstitial() {
        interstitialScene("KBL_Verse_inter")
        val activity = Robolectric.buildActivity(PrayActivity::class.java).setup().get()
        // The same morning or night choice as the screen makes, so the expected text matches the
        // time the test runs.
        val expected = DevotionRepository.getPrayData(app)!!.let { if (DevotionRepository.isMorning()) it.m else it.n }
        // Waits until the share data is set and the interstitial is cached, so the Amen tap finds
        // an ad to show.
        idleUntil { activity.shareData != null && AdDisplay.isAdAvailable(activity, "KBL_Verse_inter") }
        assertEquals(expected.content, activity.viewBinding.tvPray.text.toString())
        assertEquals(expected.daily, activity.viewBinding.tvContent.text.toString())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.prayBottomBtnBg.performClick()
        assertEquals(View.VISIBLE, activity.viewBinding.llLottie.visibility)
        // The animation plays to its end, then the cached interstitial shows and, closed, opens the prayer.
        idleUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue("KBL_Verse_inter 200" in adShows())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InPrayerActivity::class.java.name, next.component!!.className)
        // from 1 marks the prayer path; the devotion path sends 2.
        assertEquals(1, next.getIntExtra("from", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAnimationEndsOnTheResultWithTodaysQuizCount() {
        // Written off the main thread: a held store fails this test instead of hanging it.
        val write = kotlin.concurrent.thread { runBlocking { PreferenceStore.instance.writeInt("quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE), 5) } }
        // Polls until the writer thread has ended.
        idleUntil { !write.isAlive }
        val intent = Intent(app, InPrayerActivity::class.java).putExtra("from", 1).putExtra("is_morning", false)
        val activity = Robolectric.buildActivity(InPrayerActivity::class.java, intent).setup().get()
        // The progress runs ten seconds by default.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PrayResultTaskActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("KEY_PRAY_COUNT", -1))
        // is_morning false is passed through, and the default true makes a missing extra fail.
        assertEquals(false, next.getBooleanExtra("is_morning", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDevotionAnimationEndsWithTheCachedInterstitialThenTheResult() {
        interstitialScene("KBL_Devotion_inter")
        // from 2 is the devotion path, which leads to DevotionResultActivity.
        val intent = Intent(app, InPrayerActivity::class.java).putExtra("from", 2)
        val activity = Robolectric.buildActivity(InPrayerActivity::class.java, intent).setup().get()
        // The progress ends early once the interstitial is cached; it shows, and its close opens the result.
        idleUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue("KBL_Devotion_inter 200" in adShows())
        assertEquals(DevotionResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theResultRecordsThePrayerInThisWeek() {
        var completed: Any? = null
        // The observer is added before the result screen starts, so the completion post is caught.
        EventBus.get("onPrayCompleted").observeForever { completed = it }
        val before = runBlocking { DevotionRepository.countEntries() }
        val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 1)
        val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
        idleUntil { activity.viewModel.weeks.value != null }
        assertTrue(Calendar.getInstance()[Calendar.DAY_OF_WEEK] in activity.viewModel.weeks.value!!)
        // The result screen adds exactly one prayer entry.
        assertEquals(before + 1, runBlocking { DevotionRepository.countEntries() })
        assertEquals(1, completed)
        idleUntil { activity.currentPrayer != null }
        // With a count of 1 the task button shows refreshtask; a count of 3 shows challenge
        // instead.
        assertEquals(activity.getString(R.string.refreshtask), activity.viewBinding.tvTask.text.toString())

        // On screen: the week with today marked, today's progress and the task's question.
        val today = activity.viewBinding.thisWeekView.getChildAt(Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1)
        assertTrue(today.isSelected && today.isShown)
        var found: QuizItem? = null
        // The current question is read on a worker thread that is joined before its value is used.
        kotlin.concurrent.thread { found = QuizManager.getCurrentQuestion() }.join()
        val question = found!!
        idleUntil { activity.viewBinding.questionText.text.isNotEmpty() }
        assertEquals(question.question, activity.viewBinding.questionText.text.toString())
        // The stored progress is capped at 3 and defaults to 0 when nothing was written; 5 stored
        // gives 3.
        val done = readIntPref("quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE), 0).coerceAtMost(3)
        assertEquals(done, activity.viewBinding.progressTasks.progress)
        assertEquals(activity.getString(R.string.progress_tasks_completed, done), activity.viewBinding.txtSharePrayResult.text.toString())

        // The task button opens the quiz at that question.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.tvTask.performClick()
        val quiz = shadowOf(activity).nextStartedActivity
        assertEquals(QuizGameActivity::class.java.name, quiz.component!!.className)
        assertEquals(question.id, (quiz.getSerializableExtra("quiz_nc_bean") as QuizItem).id)
    }

    @Test
    fun theDevotionResultShowsThisWeekWithTheReminderPanelHidden() {
        val activity = Robolectric.buildActivity(DevotionResultActivity::class.java).setup().get()
        // Notifications are on here, so the reminder prompt at the top goes.
        idleUntil { activity.viewModel.weeks.value != null && activity.viewBinding.topPanel.visibility == View.GONE }
        val today = activity.viewBinding.thisWeekView.getChildAt(Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1)
        assertTrue(today.isSelected && today.isShown)
    }

    @Test
    fun threeCompletedPrayersGiveTheChallenge() {
        val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 3)
        val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
        idleUntil { activity.currentPrayer != null }
        assertEquals(activity.getString(R.string.challenge), activity.viewBinding.tvTask.text.toString())
        // The challenge's three texts show, and no quiz card.
        assertEquals(activity.getString(R.string.pray_result_title), activity.viewBinding.titleText.text.toString())
        assertEquals(activity.getString(R.string.pray_result_subtitle), activity.viewBinding.subtitleText.text.toString())
        assertEquals(activity.getString(R.string.pray_result_action), activity.viewBinding.actionText.text.toString())
        assertTrue(activity.viewBinding.titleText.isShown)
        assertEquals(View.GONE, activity.viewBinding.contentLayout.visibility)
    }

    @Test
    fun theQuizCardOpensTheQuizAtTheResultsQuestion() {
        // At level 2 the game opened from the card still asks the level's three questions.
        QuizManager.whenLoaded { _, _ -> QuizManager.level = 2 }
        idleUntil { QuizManager.loadState == 1 && QuizManager.level == 2 }
        try {
            val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 1)
            val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
            idleUntil { activity.viewBinding.questionText.text.isNotEmpty() }
            activity.viewBinding.contentLayout.performClick()
            val quiz = shadowOf(activity).nextStartedActivity
            assertEquals(QuizGameActivity::class.java.name, quiz.component!!.className)
            assertEquals(activity.quizBean!!.id, (quiz.getSerializableExtra("quiz_nc_bean") as QuizItem).id)
            val game = Robolectric.buildActivity(QuizGameActivity::class.java, quiz).setup().get()
            idleUntil { game.viewBinding.tvQuestion.text.toString() == activity.quizBean!!.question }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // The correct answer's index is its position in parseErrors(); tapping that view
            // answers right.
            game.tvAnswers[activity.quizBean!!.parseErrors().indexOf(activity.quizBean!!.answer)].performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // After one right answer the game's own counter is 1, while QuizManager stays at level
            // 2.
            assertEquals(1, game.currentLevel)
            assertEquals(2, QuizManager.level)
        } finally {
            // The level is process-wide: the next test starts at level 1.
            QuizManager.level = 1
        }
    }

    @Test
    fun todaysDevotionShowsAndGoesOnToTheAnimation() {
        // Built from the same repository data the screen shows, run through toUIData.
        val expected: DevotionUIData = DevotionRepository.getDevotionData(app)!!.toUIData(app)
        val activity = Robolectric.buildActivity(DevotionActivity::class.java).setup().get()
        idleUntil { activity.viewBinding.title.text.isNotEmpty() }
        assertEquals(expected.title, activity.viewBinding.title.text.toString())
        assertEquals(expected.authorName, activity.viewBinding.authorName.text.toString())

        activity.viewBinding.devotionBottomBtnBg.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InPrayerActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("from", 0))
        // The devotion passes its blurred avatar resource on to the animation screen; the -1
        // default makes a missing extra fail.
        assertEquals(expected.authorAvatarBlurBgResId, next.getIntExtra("avatar_blur_res_id", -1))
    }
}
