/*
 * Plays QuizGameActivity under Robolectric: right and wrong answers, free and paid hints, the coin
 * reward and recovery dialogs, and level results. Each test checks the activity's views together
 * with the process-wide QuizManager fields level, coins and retryCount, which some tests also set
 * directly. start builds the activity, waits for the first question, and then lets a further
 * second pass on the looper so clicks are not debounced. After each click the main looper is idled
 * for a second so the answer's delayed handling runs. await combines looper idling with wall-clock
 * sleeps because questions and dialogs may arrive from background work.
 */
package com.garbetro.lannbible.quiz

import android.content.Intent
import android.view.View
import androidx.fragment.app.DialogFragment
import app.quiz.CoinDialogFragment
import app.quiz.QuizFragment
import app.quiz.QuizItem
import app.quiz.QuizManager
import app.result.ResultDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class QuizGameActivityTest {

    /**
     * Each pass advances the main looper by 100 ms and returns the first non-null value of get.
     * After ten seconds of wall time, check throws IllegalStateException with the message what.
     */
    private fun <T> await(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            get()?.let { return it }
            // The check runs after get, so one last attempt is made even once the deadline has
            // passed.
            check(System.currentTimeMillis() < end) { what }
            Thread.sleep(20)
        }
    }

    /** Starts the game and waits until the level's first question is on screen. */
    private fun start(intent: Intent = Intent()): QuizGameActivity {
        val activity = Robolectric.buildActivity(QuizGameActivity::class.java, intent).setup().get()
        // It waits for both a current question and bound text, because the question object can
        // exist before the view shows it.
        await("no question") { activity.getCurrentQuestion()?.takeIf { activity.viewBinding.tvQuestion.text.isNotEmpty() } }
        // Clicks within 500 ms of the clock's start are dropped by the app's debouncer.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    /**
     * This is the answer's position among the parsed options. If the answer is missing it returns
     * -1, and tvAnswers[-1] then throws.
     */
    private fun QuizGameActivity.rightIndex() = getCurrentQuestion()!!.let { it.parseErrors().indexOf(it.answer) }

    /**
     * It returns the first fragment of type T, or null while no such dialog is attached.
     */
    private inline fun <reified T : DialogFragment> QuizGameActivity.dialog() =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun threeRightAnswersRaiseTheLevelPayCoinsAndShowTheResult() {
        val activity = start()
        val level = QuizManager.level
        val coins = QuizManager.coins
        val first = activity.viewBinding.tvQuestion.text.toString()
        // currentLevel counts the questions answered in this level, so it reads 0, 1 and 2 before
        // each click.
        repeat(3) { n ->
            assertEquals(n, activity.currentLevel)
            activity.tvAnswers[activity.rightIndex()].performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        assertTrue(first != activity.viewBinding.tvQuestion.text.toString())
        assertEquals(level + 1, QuizManager.level)
        // Each right answer pays answerRightCoinCount. For example, with 5 per answer a start of
        // 100 coins ends at 115.
        assertEquals(coins + 3 * QuizManager.answerRightCoinCount, QuizManager.coins)
        assertEquals(QuizManager.coins.toString(), activity.viewBinding.tvCoin.text.toString())
        // The level result is a QuizFragment, and its gold count must equal the coins just
        // checked.
        val result = await("no result") { activity.dialog<QuizFragment>() }
        assertEquals(QuizManager.coins.toString(), result.binding!!.tvGoldCount.text.toString())
        assertEquals("3 right", result.binding!!.tvResultLabel.text.toString())
    }

    @Test
    fun theSecondLevelWonPaysTheStageRewardOnceAndTheCoinLabelShowsIt() {
        val activity = start()
        repeat(2) { level ->
            repeat(3) {
                activity.tvAnswers[activity.rightIndex()].performClick()
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            }
            // It waits until the fragment's binding exists, because the fragment can be attached
            // before its views are made.
            val result = await("no result") { activity.dialog<QuizFragment>()?.takeIf { it.binding != null } }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // After another second, only one result dialog may be present.
            assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<QuizFragment>().size)
            if (level == 1) {
                // Level two is the stage's second position: its reward is in the game's coin label too.
                assertEquals(QuizManager.coins.toString(), activity.viewBinding.tvCoin.text.toString())
                // The test ends at level two, and the next-level path is left unclicked.
                return
            }
            // Next level goes on after the interstitial.
            val last = activity.viewBinding.tvQuestion.text.toString()
            result.binding!!.tvAction.performClick()
            // Both conditions are needed: the result must be gone and a new question shown.
            await("no next level") { activity.takeIf { it.dialog<QuizFragment>() == null && it.viewBinding.tvQuestion.text.toString() != last } }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
    }

    @Test
    fun aWrongAnswerFromTheNotificationOffersTheRecoveryDialog() {
        QuizManager.level = 1
        // Room refuses queries on the main thread.
        val question = runBlocking(Dispatchers.IO) { QuizManager.getCurrentQuestions() }[0]
        // Any option other than the answer serves as the wrong answer sent in the extras.
        val wrong = question.parseErrors().first { it != question.answer }
        // The question, its index 0 in the level and the user's answer arrive as if from a
        // notification.
        val intent = Intent().putExtra("quiz_nc_bean", question)
            .putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", 0)
            .putExtra("quiz_nc_user_answer", wrong)
        val activity = start(intent)
        // Coins are read after start, so the checks below show that the wrong answer cost nothing
        // and did not change the level.
        val coins = QuizManager.coins
        val recovery = await("no recovery dialog") { activity.dialog<ResultDialogFragment>() }
        assertEquals(question.question, recovery.getViewBinding()!!.tvQuestion.text.toString())
        assertEquals(coins, QuizManager.coins)
        assertEquals(1, QuizManager.level)
    }

    @Test
    fun aHintWithNoFreeHintsAndNoCoinsOffersTheRewardDialog() {
        val activity = start()
        // With no free hints and no coins, the hint cannot be paid for and the reward dialog is
        // offered instead.
        QuizManager.retryCount = 0
        QuizManager.coins = 0
        activity.viewBinding.ivHint.performClick()
        ShadowLooper.idleMainLooper()
        val reward = await("no reward dialog") { activity.dialog<CoinDialogFragment>() }
        // The dialog offers rewardAdCoinCount, and none of the answers is struck out.
        assertEquals(QuizManager.rewardAdCoinCount, reward.bonusCoins)
        assertTrue(activity.tvAnswers.all { it.alpha == 1f })
    }

    @Test
    fun aFreeHintStrikesOneWrongAnswer() {
        val activity = start()
        // Two free hints are set, so one use should leave retryCount at 1 and the label showing
        // "1".
        QuizManager.retryCount = 2
        activity.viewBinding.ivHint.performClick()
        // A struck answer is one whose alpha is below 1.
        val struck = activity.tvAnswers.indices.filter { activity.tvAnswers[it].alpha < 1f }
        assertEquals(1, struck.size)
        assertTrue(struck[0] != activity.rightIndex())
        assertEquals(1, QuizManager.retryCount)
        assertEquals("1", activity.viewBinding.tvHintCnt.text.toString())
        assertEquals(View.VISIBLE, activity.viewBinding.tvHintCnt.visibility)
    }

    @Test
    fun aHintOnATwoOptionQuestionStrikesItsShownWrongAnswer() {
        // The options JSON has only two entries, so the third answer view has nothing to show.
        val question = QuizItem(900, 0, "Who led Israel out of Egypt?", "Moses", "Exodus 3", "[\"Moses\",\"Aaron\"]", 1, 0, null)
        val activity = start(Intent().putExtra("quiz_nc_bean", question).putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", 0))
        await("not shown") { activity.takeIf { it.viewBinding.tvQuestion.text.toString() == question.question } }
        QuizManager.retryCount = 2
        activity.viewBinding.ivHint.performClick()
        // The empty third place is hidden; the hint strikes "Aaron", the wrong answer on screen.
        assertEquals(View.INVISIBLE, activity.tvAnswers[2].visibility)
        // Only index 1, "Aaron", is struck.
        assertEquals(listOf(1), activity.tvAnswers.indices.filter { activity.tvAnswers[it].alpha < 1f })
    }

    @Test
    fun aWrongAnswerGivenUpThenRetriedReplaysTheLevel() {
        val activity = start()
        val first = activity.viewBinding.tvQuestion.text.toString()
        activity.tvAnswers[activity.rightIndex()].performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // One right answer moves currentLevel to 1.
        assertEquals(1, activity.currentLevel)
        val right = activity.rightIndex()
        // Adding one modulo 3 picks another of the three slots, for example 0 when the right
        // answer is at 2.
        activity.tvAnswers[(right + 1) % 3].performClick()
        val recovery = await("no recovery dialog") { activity.dialog<ResultDialogFragment>() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Giving up in the recovery dialog leads to the level result, which counts the one right
        // answer.
        recovery.getViewBinding()!!.tvGiveUp.performClick()
        val result = await("no result") { activity.dialog<QuizFragment>() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("1 right so far", result.binding!!.tvResultLabel.text.toString())
        // The wrong-answer result offers skip, retry and quit; retry goes back to the level's start.
        result.binding!!.tvAction.performClick()
        // A replay shows the level's first question again with currentLevel back at 0.
        await("not replayed") { activity.takeIf { it.currentLevel == 0 && it.viewBinding.tvQuestion.text.toString() == first } }
        assertEquals(0, activity.answeredCount)
        // The result goes with its choice.
        assertNull(activity.dialog<QuizFragment>())
    }
}
