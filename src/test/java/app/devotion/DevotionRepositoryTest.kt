/*
 * Reads today's prayer and devotion from the asset database through DevotionRepository. It also
 * checks that changing the default locale switches to that language's data, and that a prayer
 * recorded through WeekViewModel counts for this week and this slot. The locale is set back to US
 * after each test because Locale.setDefault affects the whole process.
 */
package app.devotion

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import app.pray.WeekViewModel
import com.garbetro.lannbible.module.pray.data.toUIData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Locale
import testsupport.idleUntil
import testsupport.prayerOfThisSlot

@RunWith(RobolectricTestRunner::class)
class DevotionRepositoryTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun resetLocale() {
        Locale.setDefault(Locale.US)
    }

    @Test
    fun todaysPrayerAndDevotionComeFromTheAssetDatabase() {
        // The day must equal today's day of the month as given by Calendar.
        val pray = DevotionRepository.getPrayData(app)!!
        val cal = Calendar.getInstance()
        assertEquals(cal[Calendar.DATE], pray.day)
        assertEquals("Morning prayer", pray.m.daily)
        assertEquals("Evening prayer", pray.n.daily)

        val devotion = DevotionRepository.getDevotionData(app)!!.toUIData(app)
        assertNotNull(devotion.title)
        // The avatar and background names in the database name drawables of the app.
        assertNotEquals(0, devotion.authorAvatarResId)
        assertNotEquals(0, devotion.authorAvatarBlurBgResId)
    }

    @Test
    fun aLanguageChangeReadsThatLanguagesDatabase() {
        DevotionRepository.getPrayData(app)
        // The first call loads the default language. Each later call after Locale.setDefault must
        // notice the change and read that language's data.
        Locale.setDefault(Locale("es", "ES"))
        assertEquals("Oración de la mañana", DevotionRepository.getPrayData(app)!!.m.daily)
        Locale.setDefault(Locale("pt", "BR"))
        assertEquals("Oração da manhã", DevotionRepository.getPrayData(app)!!.m.daily)
    }

    @Test
    fun aRecordedPrayerShowsInThisWeekAndThisSlot() {
        // Nothing has been recorded at the start of the test, so the slot check is false.
        assertFalse(runBlocking { DevotionRepository.hasEntriesThisSlot() })
        val viewModel = WeekViewModel(app)
        val entry = prayerOfThisSlot()
        // load records the entry. idleUntil then runs until weeks is posted, and weeks must list
        // exactly the entry's day of week.
        viewModel.load(entry)
        idleUntil { viewModel.weeks.value != null }
        assertEquals(listOf(entry.dayOfWeek), viewModel.weeks.value)
        assertTrue(runBlocking { DevotionRepository.hasEntriesThisSlot() })
        assertEquals(1, runBlocking { DevotionRepository.countEntries() })
        // A devotion record is another kind: the slot's prayer entries don't count it.
        assertFalse(runBlocking { DevotionRepository.hasEntriesToday() })
    }
}
