package app.quiz

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuizManagerTest {

    /** Room refuses queries on the main thread, so the questions are read on IO as the game does. */
    @Test
    fun levelOneGivesThreeQuestionsFromTheQuizAsset() {
        QuizManager.level = 1
        val questions = runBlocking(Dispatchers.IO) { QuizManager.getCurrentQuestions() }
        assertEquals(3, questions.size)
        assertEquals(listOf("Noah", "Jonah", "Bethlehem"), questions.map { it.answer })
    }

    @Test
    fun coinsAddedAreTheCoinsReadBack() {
        runBlocking { PrefsLoader { _, _ -> }.load() }
        val total = QuizManager.addCoins(40)
        // The save runs on IO; then the count is forgotten and reloaded from the key it wrote.
        Thread.sleep(300)
        QuizManager.coins = 0
        runBlocking { PrefsLoader { _, _ -> }.load() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(total, QuizManager.coins)
    }
}
