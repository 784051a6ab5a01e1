/*
 * Hosts QuizEntryFragment in a bare FragmentActivity, waits for QuizManager to finish loading, and
 * checks the level and coin texts. Coins changed on QuizManager show once entryQuiz is posted on
 * EventBus. A click on the start text opens QuizGameActivity.
 */
package app.quiz

import androidx.fragment.app.FragmentActivity
import app.event.EventBus
import com.garbetro.lannbible.quiz.QuizGameActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuizEntryFragmentTest {

    @Test
    fun theTabShowsLevelAndCoinsRefreshesOnEntryQuizAndPlayOpensTheGame() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = QuizEntryFragment()
        // commitNow attaches the fragment at once, so its binding exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding!!
        val end = System.currentTimeMillis() + 10_000
        // The load runs off the main thread, so the loop sleeps real time, runs queued main work,
        // and fails after 10 s if loadState never reaches 1.
        while (QuizManager.loadState != 1) {
            check(System.currentTimeMillis() < end) { "quiz state not loaded" }
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // One more pass delivers results posted by the last step of loading.
        ShadowLooper.idleMainLooper()
        assertEquals("Level ${QuizManager.level}", binding.tvStart.text.toString())
        assertEquals(QuizManager.coins.toString(), binding.tvCoinCount.text.toString())

        // Coins won in the game are shown when the main screen posts entryQuiz.
        QuizManager.coins += 60
        EventBus.get("entryQuiz").postValue(1) // as MainActivity posts it when tab 2 is chosen
        ShadowLooper.idleMainLooper()
        assertEquals(QuizManager.coins.toString(), binding.tvCoinCount.text.toString())

        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.tvStart.performClick()
        assertEquals(QuizGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
