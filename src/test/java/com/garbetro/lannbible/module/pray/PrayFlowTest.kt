package com.garbetro.lannbible.module.pray

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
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

@RunWith(RobolectricTestRunner::class)
class PrayFlowTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @org.junit.After
    fun clearPrayers() {
        // The prayer database outlives a test (one lazy instance per process): leave it empty for the next.
        kotlin.concurrent.thread { com.garbetro.lannbible.module.pray.db.PrayDatabase.instance().clearAllTables() }.join()
    }

    @Test
    fun thePrayerPageShowsTodaysPrayerAndAmenOpensTheAnimation() {
        val activity = Robolectric.buildActivity(PrayActivity::class.java).setup().get()
        val expected = DevotionRepository.getPrayData(app)!!.let { if (DevotionRepository.isMorning()) it.m else it.n }
        idleUntil { activity.shareData != null }
        assertEquals(expected.content, activity.viewBinding.tvPray.text.toString())
        assertEquals(expected.daily, activity.viewBinding.tvContent.text.toString())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.viewBinding.prayBottomBtnBg.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InPrayerActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("from", 0))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theAnimationEndsOnTheResultWithTodaysQuizCount() {
        runBlocking { PreferenceStore.instance.writeInt("quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE), 5) }
        val intent = Intent(app, InPrayerActivity::class.java).putExtra("from", 1).putExtra("is_morning", false)
        val activity = Robolectric.buildActivity(InPrayerActivity::class.java, intent).setup().get()
        // The progress runs ten seconds by default.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PrayResultTaskActivity::class.java.name, next.component!!.className)
        assertEquals(3, next.getIntExtra("KEY_PRAY_COUNT", -1))
        assertEquals(false, next.getBooleanExtra("is_morning", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theResultRecordsThePrayerInThisWeek() {
        var completed: Any? = null
        EventBus.get("onPrayCompleted").observeForever { completed = it }
        val before = runBlocking { DevotionRepository.countEntries() }
        val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 1)
        val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
        idleUntil { activity.viewModel.weeks.value != null }
        assertTrue(Calendar.getInstance()[Calendar.DAY_OF_WEEK] in activity.viewModel.weeks.value!!)
        assertEquals(before + 1, runBlocking { DevotionRepository.countEntries() })
        assertEquals(1, completed)
        idleUntil { activity.currentPrayer != null }
        assertEquals(activity.getString(R.string.refreshtask), activity.viewBinding.tvTask.text.toString())
    }

    @Test
    fun threeCompletedPrayersGiveTheChallenge() {
        val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 3)
        val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
        idleUntil { activity.currentPrayer != null }
        assertEquals(activity.getString(R.string.challenge), activity.viewBinding.tvTask.text.toString())
    }

    @Test
    fun todaysDevotionShowsAndGoesOnToTheAnimation() {
        val expected: DevotionUIData = DevotionRepository.getDevotionData(app)!!.toUIData(app)
        val activity = Robolectric.buildActivity(DevotionActivity::class.java).setup().get()
        idleUntil { activity.viewBinding.title.text.isNotEmpty() }
        assertEquals(expected.title, activity.viewBinding.title.text.toString())
        assertEquals(expected.authorName, activity.viewBinding.authorName.text.toString())

        activity.viewBinding.devotionBottomBtnBg.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(InPrayerActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("from", 0))
        assertEquals(expected.authorAvatarBlurBgResId, next.getIntExtra("avatar_blur_res_id", -1))
    }
}
