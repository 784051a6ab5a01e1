/*
 * Starts MainActivity and checks the Home and Mine tabs against data read directly. That data is
 * today's prayer and devotion from DevotionRepository, a prayer recorded in the database, a
 * reading time stored in PreferenceStore, and the remote-config default that shows or hides the
 * reflections row. State that outlives a test is cleared after each one.
 */
package app.home

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.devotion.DevotionRepository
import app.network.PreferenceStore
import kotlinx.coroutines.runBlocking
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.mine.view.SettingActivity
import com.garbetro.lannbible.module.pray.DevotionActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity
import com.garbetro.lannbible.module.pray.data.toUIData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import android.view.View
import android.widget.TextView
import com.garbetro.lannbible.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import testsupport.startMainActivity
import testsupport.homeTab
import testsupport.mineTab
import testsupport.recordPrayerOfThisSlot

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun reset() {
        // The prayer database outlives a test (one lazy instance per process): leave it empty for the next.
        kotlin.concurrent.thread { com.garbetro.lannbible.module.pray.db.PrayDatabase.instance().clearAllTables() }.join()
        // The static count is put back to -1 so that a value set by one test is not seen by the
        // next.
        PrayerReflectionsActivity.reflectionsCountStatic = -1
    }

    @Test
    fun theHomeTabShowsTodaysPrayerAndDevotion() {
        val activity = startMainActivity()
        val home = homeTab(activity)
        // The morning or night text is picked with isMorning, so the expectation matches whichever
        // slot the clock is in.
        val pray = DevotionRepository.getPrayData(app)!!.let { if (DevotionRepository.isMorning()) it.m else it.n }
        val devotion = DevotionRepository.getDevotionData(app)!!.toUIData(app)
        idleUntil { home.binding!!.outText.text.isNotEmpty() && home.binding!!.label1.text.isNotEmpty() }
        assertEquals(pray.daily, home.binding!!.outText.text.toString())
        assertEquals(devotion.daily, home.binding!!.label1.text.toString())

        // Calling contentClick directly skips touch handling and tests only the card's action.
        home.binding!!.card2.contentClick!!(home.binding!!.card2)
        assertEquals(DevotionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecordedPrayerEnablesThePrayerCardOnReturn() {
        // The controller is kept so that the lifecycle can be driven after the prayer is stored.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = homeTab(controller.get())
        idleUntil { home.binding!!.text8.text.isNotEmpty() }
        recordPrayerOfThisSlot(app)
        // Back from the prayer screens: the Home tab starts again and reloads its states.
        controller.pause().stop().restart().start().resume()
        // cardEnableState[0] is the prayer card's flag; the wait ends when the reload sets it.
        idleUntil { home.cardEnableState[0] }
        assertTrue(home.cardEnableState[0])
    }

    @Test
    fun theMineTabsRowsOpenTheirScreens() {
        // The default is set before the activity starts, so the Mine tab is built while the value
        // is 1.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("pray_test_result_reflections" to 1))
        val activity = startMainActivity()
        val mine = mineTab(activity)
        val binding = mine.binding!!
        assertEquals(View.VISIBLE, binding.prayerReflectionsOptionView.visibility)
        // Each click follows a second of looper time, so queued work from the previous step has
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.prayerReflectionsOptionView.performClick()
        assertEquals(PrayerReflectionsListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Each row says what it opens.
        val label = { row: View -> row.findViewById<TextView>(R.id.label_text).text.toString() }
        // Rows are matched by their label_text child against the app's own strings.
        assertEquals(app.getString(R.string.mine_prayer_reflections), label(binding.prayerReflectionsOptionView))
        assertEquals(app.getString(R.string.setting_title), label(binding.settingOptionView))
        binding.settingOptionView.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.llPrayer.performClick()
        assertEquals(PrayActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theMineTabShowsThePrayersSaidAndTheStoredReadingTime() {
        recordPrayerOfThisSlot(app)
        // 3 * 60_000 ms is three minutes; the write runs in runBlocking on a joined thread, so it
        // is stored before the activity starts.
        kotlin.concurrent.thread { runBlocking { PreferenceStore.secondaryInstance.writeLong("read", 3 * 60_000L) } }.join()
        val binding = mineTab(startMainActivity()).binding!!
        idleUntil { binding.tvReadTime.text.isNotEmpty() && binding.tvReadTimeUnit.text.isNotEmpty() }
        // One prayer was recorded above, so the count shown is 1.
        assertEquals("1", binding.tvReadTime.text.toString())
        // The unit text uses the plural form for 3, the number of stored minutes.
        assertEquals(app.resources.getQuantityString(R.plurals.mine_read_time, 3, 3), binding.tvReadTimeUnit.text.toString())
    }

    @Test
    fun theReflectionsRowIsHiddenUnlessTheSettingIsOne() {
        // With the value 2, both the reflections row and llHistory are gone.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("pray_test_result_reflections" to 2))
        val mine = mineTab(startMainActivity())
        assertEquals(View.GONE, mine.binding!!.prayerReflectionsOptionView.visibility)
        assertEquals(View.GONE, mine.binding!!.llHistory.visibility)
    }
}
