/*
 * Keeps quiz state shared across the app: coins, level, load status, and coin and timer settings
 * read through FileUtils.getInt with fallbacks. It picks the question database by device language
 * and maps the level to a group of three questions. Callbacks that wait in whenLoaded run once its
 * load ends.
 */
package app.quiz

import app.file.FileUtils
import app.quiz.operation.QuizOperationSync
import com.garbetro.lannbible.quiz.QuizDatabase
import com.garbetro.lannbible.quiz.QuizEsDatabase
import com.garbetro.lannbible.quiz.QuizPtDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Process-wide quiz state. The counters and flags keep their defaults until whenLoaded has filled
 * them through PrefsLoader.
 */
object QuizManager {

    @Volatile
    @JvmField
    var coins: Int = 0
    @Volatile
    var retryCount: Int = 0
    @Volatile
    var playCount: Int = 0

    @JvmField
    val rewardAdCoinCount: Int = FileUtils.getInt("quiz_reward_ad_coin_cnt", 50)
    val answerRightCoinCount: Int = FileUtils.getInt("quiz_answer_right_add_coin_cnt", 2)
    val hintCostCoins = FileUtils.getInt("quiz_hint_cost_coin_cnt", 100)
    private val extraTimeCostCoins = FileUtils.getInt("quiz_extra_time_cost_coin_cnt", 100)
    val levelUpCoinCount = FileUtils.getInt("quiz_level_up_coin_cnt", 60)
    private val countdownSec = FileUtils.getInt("quiz_count_down_time_sec", 25)
    private val extraTimeSec = FileUtils.getInt("quiz_extra_time_sec", 20)

    @Volatile
    @JvmField
    var level: Int = 0

    val consecutiveReward2 = FileUtils.getInt("quiz_level_consecutive_reward2", 30)
    val consecutiveReward4 = FileUtils.getInt("quiz_level_consecutive_reward4", 50)
    val consecutiveReward6 = FileUtils.getInt("quiz_level_consecutive_reward6", 70)

    @Volatile
    @JvmField
    var loadState = -1
    @JvmField
    val pendingCallbacks = ArrayList<((Int, Int) -> Unit)>()
    @Volatile
    var selectedIndex = -1
    @JvmField
    var isRunning = true
    @JvmField
    var isPaused = true

    fun getQuizDatabase(): QuizDataSource {
        val language = Locale.getDefault().language
        // Spanish needs the exact code "es", while any language beginning with "pt" gets the
        // Portuguese database.
        val dao = when {
            "es" == language -> QuizEsDatabase.getInstance().quizDao()
            language.startsWith("pt", ignoreCase = true) -> QuizPtDatabase.getInstance().quizDao()
            else -> QuizDatabase.getInstance().quizDao()
        }
        return dao
    }

    fun getCurrentQuestions(): List<QuizItem> {
        return runCatching {
            val db = getQuizDatabase()
            // Each level is made of three questions.
            val totalGroups = db.count() / 3
            // Groups wrap around. With 12 questions there are 4 groups, so level 5 gives (5 - 1) %
            // 4 = 0 and offset 0 again. Fewer than 3 questions make totalGroups 0, and runCatching
            // turns the division error into an empty list.
            val groupIndex = (level - 1) % totalGroups
            val items = db.getItemsAt(groupIndex * 3)
            QuizOperationSync.replaceWithOperationItems(items)
        }.getOrElse { emptyList() }
    }

    fun getCurrentQuestion(): QuizItem? {
        return runCatching {
            val db = getQuizDatabase()
            val allItems = db.getAll()
            val itemsWithOps = QuizOperationSync.replaceWithOperationItems(allItems)
            // Always the first item of the whole table. The result is null when the table is empty
            // or any step throws.
            val index = 0
            itemsWithOps.getOrNull(index)
        }.getOrNull()
    }

    /**
     * Synchronized so only one call starts the load. Calls made during loading queue their
     * callback, and every callback runs on the main thread with the level and coins.
     */
    @Synchronized
    fun whenLoaded(callback: (Int, Int) -> Unit) {
        if (1 == loadState) {
            MainScope().launch {
                callback(level, coins)
            }
        } else if (loadState == 0) {
            pendingCallbacks.add(callback)
        } else {
            // The flag is set under the lock, so a caller that arrives during the load sees 0 and
            // queues instead of starting a second load.
            loadState = 0
            CoroutineScope(Dispatchers.IO).launch {
                PrefsLoader { _, _ ->
                    synchronized(this@QuizManager) {
                        callback(level, coins)
                        pendingCallbacks.forEach { it(level, coins) }
                        pendingCallbacks.clear()
                        loadState = 1
                    }
                }.load()
            }
        }
    }

    fun addCoins(amount: Int): Int {
        // Returns the new total at once, and the save happens later on an IO thread.
        coins += amount
        CoroutineScope(Dispatchers.IO).launch {
            CoinCountSaver().save()
        }
        return coins
    }

}
