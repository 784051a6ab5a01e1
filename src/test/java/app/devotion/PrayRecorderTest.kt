/*
 * Checks PrayRecorder's per-day keys in PreferenceStore. Quiz progress counts up under a key
 * ending in today's ISO date, and checkFlag is true only when the stored value is 1.
 */
package app.devotion

import app.network.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class PrayRecorderTest {
    /**
     * ISO_DATE formats today as year-month-day, which is the suffix the keys below use.
     */
    private val today get() = LocalDate.now().format(DateTimeFormatter.ISO_DATE)

    @Test
    fun quizProgressCountsUpUnderTodaysKey() {
        runBlocking {
            PrayRecorder.instance.incrementQuizProgress()
            PrayRecorder.instance.incrementQuizProgress()
            // Two increments read back as 2 from the secondary store, not from the main instance.
            assertEquals(2, PreferenceStore.secondaryInstance.readInt("quiz_progress_$today", 0))
        }
    }

    @Test
    fun aFlagIsSetOnlyByTheValueOne() {
        // With the arguments "pray" and "done", the flag reads pray_done_<today>. Writing 2 leaves
        // it false and writing 1 makes it true.
        assertFalse(PrayRecorder.checkFlag("pray", "done"))
        runBlocking { PreferenceStore.instance.writeInt("pray_done_$today", 2) }
        assertFalse(PrayRecorder.checkFlag("pray", "done"))
        runBlocking { PreferenceStore.instance.writeInt("pray_done_$today", 1) }
        assertTrue(PrayRecorder.checkFlag("pray", "done"))
    }
}
