/*
 * Shows the page that follows a finished prayer and leads on to a quiz task or challenge, with an
 * optional reflections step first. On each resume, loadTaskState runs on IO. It picks challenge
 * mode when the intent count is at least 3 and task mode otherwise, then reloads prayData. Each
 * prayData emission is kept in prayUiData and relabels tvTask through updateReflectionsHint, which
 * uses a remote-config count cached in PrayerReflectionsActivity. A tv_task tap either opens
 * PrayerReflectionsActivity or starts QuizGameActivity and finishes this page. The result helpers
 * in app.pray.ui reach the page through binding, quizBean, quizLevelNo and its public methods.
 */
package com.garbetro.lannbible.module.pray

import adconfig.AdManagers
import ad.display.AdDisplay
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garbetro.lannbible.R
import com.garbetro.lannbible.quiz.QuizGameActivity
import app.util.isActivityAlive
import app.daily.PrayUiData
import com.garbetro.lannbible.databinding.ActivityPrayResultTaskBinding as PrayResultBinding
import app.devotion.DevotionRepository
import app.event.EventBus
import interstitial.InterstitialManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pray.ui.PrayBaseActivity
import app.quiz.QuizItem
import entity.PrayDayEntry
import app.network.getBooleanBlocking
import app.network.bindClickListener as onClickWithDebounce
import app.pray.MainViewModel
import java.util.Calendar
import app.network.readIntPref
import app.pray.ui.PrayResultDualVisibilityJob
import app.pray.ui.PrayResultSetupJob
import app.pray.ui.PrayResultTextJob
import app.pray.ui.PrayResultVisibilityJob
import app.pray.ui.loadPrayResult
import app.pray.ui.checkFiveStarGuide
import app.pray.ui.initializePrayResult
import app.pray.ui.runPrayResultCheck
import app.pray.ui.updatePrayResultProgress
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PrayResultTaskActivity :
    PrayBaseActivity<PrayResultBinding>(),
    View.OnClickListener {
    /**
     * The JVM name keeps this property's getter from clashing with the getCompletedCount()
     * function below.
     */
    @get:JvmName("completedCountExtra")
    private val completedCount: Int by lazy { intent.getIntExtra("KEY_PRAY_COUNT", 0) }
    /**
     * Defaults to morning when the extra is missing.
     */
    private val isMorning by lazy { intent.getBooleanExtra("is_morning", true) }
    private val from by lazy { intent.getIntExtra("from", 0) }
    private val mainViewModel: MainViewModel by viewModels()
    /**
     * A plain JVM field; whatever it holds when a quiz opens is passed on as "quiz_nc_bean", null
     * included.
     */
    @JvmField
    var quizBean: QuizItem? = null
    /**
     * Stays -1 until set and is passed to the quiz unchanged.
     */
    var quizLevelNo = -1

    // 标记当前是任务还是挑战
    private var isTaskMode = true
    /**
     * Stays 0 until the first updateReflectionsHint call, so an early tv_task tap skips the
     * reflections step.
     */
    private var reflectionsCount = 0
    private var prayUiData: PrayUiData? = null
    var currentPrayer: PrayUiData? get() = prayUiData
        set(value) { prayUiData = value }

    override fun getBindingInflater(): (LayoutInflater) -> PrayResultBinding =
        PrayResultBinding::inflate

    override fun getPrayerType(): Int = 1

    override fun createController(): PrayDayEntry {
        val record = PrayDayEntry()
        record.timestamp = System.currentTimeMillis()
        // Type is 1 for morning (also when the extra is missing) and 2 for evening.
        record.type = if (intent.getBooleanExtra("is_morning", true)) 1 else 2
        record.dayKey = DevotionRepository.formatDate(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        // Setting the first day does not change DAY_OF_WEEK values, which stay 1 for Sunday
        // through 7 for Saturday.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        record.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        return record
    }

    override fun initViews() {
        viewBinding.ivClose.setOnClickListener(this)
        viewBinding.tvTask.setOnClickListener(this)
        lifecycleScope.launch(Dispatchers.IO) {
            initializePrayResult()
        }
        mainViewModel.prayData.observe(this) { data ->
            prayUiData = data
            // A null emission leaves the label as it was.
            data?.let { updateReflectionsHint(it.index) }
        }
        viewBinding.rlReminderLayout.onClickWithDebounce {
            app.pray.ui.PrayResultClickCallback(this, 1)(it)
        }
        // Uses the same native slot that PrayActivity preloads.
        AdDisplay.showNativeAd(this, "KBL_Verse_end_native", viewBinding.nativeAdView, object : callback.BaseTask() {}, lifecycle)
        lifecycleScope.launch(Dispatchers.Main) {
            checkFiveStarGuide()
        }
        // After a reflection is saved, the label is recomputed, so "start" can change to the quiz
        // label.
        EventBus.observe(this, "saveReflectionsSucceed") {
            prayUiData?.let { updateReflectionsHint(it.index) }
        }
    }

    override fun showItems(items: List<Int>) {
        viewBinding.thisWeekView.setThisWeekData(items)
    }

    /**
     * Decides from the intent count alone; refreshedCount is not consulted here. A count of 3 or
     * more gives challenge mode, and 2 gives task mode.
     */
    private suspend fun loadTaskState() {
        if (completedCount >= 3) {
            isTaskMode = false
            withContext(Dispatchers.Main) {
                // The text job is run directly on the main thread, before the progress update.
                PrayResultTextJob(this@PrayResultTaskActivity, null).invokeSuspend(Unit)
                updatePrayResultProgress()
            }
            AnalyticsTracker.trackAnalyticsEvent(null, "pray_result_challenge_show")
            // Both branches reload prayData, and the observer then refreshes the tvTask label.
            mainViewModel.loadPrayData()
            return
        }
        isTaskMode = true
        withContext(Dispatchers.Main) {
            updatePrayResultProgress()
        }
        // Launched as a separate coroutine, so this method returns without waiting for the check.
        lifecycleScope.launch(Dispatchers.IO) {
            runPrayResultCheck(this@PrayResultTaskActivity)
        }
        AnalyticsTracker.trackAnalyticsEvent(null, "pray_result_task_show")
        mainViewModel.loadPrayData()
    }

    /**
     * Returns false when no interstitial is ready or the activity is no longer alive, and true
     * once InterstitialManager.show has been called.
     */
    private suspend fun showResultPrompt(): Boolean =
        if (AdManagers.interstitialManager.isReady()) {
            if (!isActivityAlive(this)) {
                false
            } else {
                InterstitialManager.show(this, "prayer_result", null)
                true
            }
        } else {
            false
        }

    /**
     * Receives -1 from the card, tv_task and tv_skip, and the button tag from the answer buttons.
     */
    fun openQuizWithAnswer(selectedAnswerIndex: Int) {
        val quiz = quizBean
        val currentQuizLevelNo = quizLevelNo

        // 启动挑战
        val intent =
            Intent(this@PrayResultTaskActivity, QuizGameActivity::class.java).apply {
                putExtra("quiz_nc_bean", quiz)
                putExtra("quiz_nc_answer_index", selectedAnswerIndex)
                putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", currentQuizLevelNo)
            }
        startActivity(intent)

        // quiz_out_click 埋点
        val quizBean = quizBean
        val style = selectedAnswerIndex.toString()
        // The quiz screen starts even with a null quizBean; only the analytics event needs it.
        if (quizBean != null) {
            AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                putInt("quiz_id", quizBean.id)
                putString("from", "pray_result_task")
                putString("style", style)
            }, "quiz_out_click")
        }

        // Finishes after starting the quiz, so back from the quiz does not return here.
        finish()
    }

    fun updateReflectionsHint(currentPrayerIndex: String) {
        var count = PrayerReflectionsActivity.reflectionsCountStatic
        // 尚未读取时从远程配置获取
        if (count < 0) {
            val configValue = FirebaseRemoteConfig.getInstance().getValue("pray_test_result_reflections")
            // A static-source value (no remote or default value) counts as 0, and so does a value
            // that fails to parse as a long.
            count = if (configValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                try {
                    configValue.asLong().toInt()
                } catch (e: Exception) {
                    0
                }
            } else {
                0
            }
            PrayerReflectionsActivity.reflectionsCountStatic = count
        }
        reflectionsCount = count

        // The key is built from the prayer's index with spaces turned into underscores, e.g.
        // "Psalm 5:3" gives "key_reflections_Psalm_5:3", as saveReflections writes it. It must stay
        // identical to the key built in onClick.
        val key = "key_reflections_" + currentPrayerIndex.replace(" ", "_")
        val isAlreadyReadForCurrentPrayer = getBooleanBlocking(key, false)

        // Only a config value of exactly 1 enables the reflections step. For example, 1 with no
        // saved flag gives "start"; 1 with the flag set and an intent count of 3 gives
        // "challenge".
        if (reflectionsCount == 1 && !isAlreadyReadForCurrentPrayer) {
            viewBinding.tvTask.text = getString(R.string.start)
        } else {
            if (completedCount >= 3) {
                viewBinding.tvTask.text = getString(R.string.challenge)
            } else {
                viewBinding.tvTask.text = getString(R.string.refreshtask)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_quiz_card -> openQuizWithAnswer(-1)

            R.id.tv_answer_1,
            R.id.tv_answer_2,
            -> openQuizWithAnswer((v?.tag as? Int) ?: -1)

            R.id.pray_close -> {
                finish()
                AnalyticsTracker.trackAnalyticsEvent(
                    null,
                    if (isTaskMode) "pray_result_task_close_click" else "pray_result_challenge_close_click",
                )
            }

            R.id.tv_task -> {
                var isRead = false
                val data = prayUiData
                if (data != null) {
                    // A failed read leaves isRead false, so with reflectionsCount 1 the
                    // reflections page opens.
                    runCatching {
                        isRead = getBooleanBlocking("key_reflections_" + data.index.replace(" ", "_"), false)
                    }
                }
                // Uses the same test as updateReflectionsHint, so the label and the action agree.
                if (reflectionsCount == 1 && !isRead) {
                    AnalyticsTracker.trackAnalyticsEvent(null, "prayer_result_reflections_click")
                    startActivity(Intent(this, PrayerReflectionsActivity::class.java))
                } else {
                    if (isTaskMode) {
                        openQuizWithAnswer(-1)
                    } else {
                        openQuizTask()
                    }
                    AnalyticsTracker.trackAnalyticsEvent(
                        null,
                        if (isTaskMode) "pray_result_task_click" else "pray_result_challenge_click",
                    )
                }
            }

            // Skip bypasses the reflections check entirely.
            R.id.tv_skip -> {
                if (isTaskMode) {
                    openQuizWithAnswer(-1)
                } else {
                    openQuizTask()
                }
                AnalyticsTracker.trackAnalyticsEvent(
                    null,
                    if (isTaskMode) "pray_result_skip_task_click" else "pray_result_skip_challenge_click",
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // 重新加载任务数据
        lifecycleScope.launch(Dispatchers.IO) {
            loadTaskState()
        }
    }

    /**
     * Starts the same quiz as openQuizWithAnswer(-1), but logs an empty style instead of "-1".
     */
    fun openQuizTask() {
        val quiz = quizBean
        val currentQuizLevelNo = quizLevelNo

        // 启动任务
        val intent =
            Intent(this@PrayResultTaskActivity, QuizGameActivity::class.java).apply {
                putExtra("quiz_nc_bean", quiz)
                // 传递 -1 表示不自动答题
                putExtra("quiz_nc_answer_index", -1)
                putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", currentQuizLevelNo)
            }
        startActivity(intent)

        // quiz_out_click 埋点
        val quizBean = quizBean
        val style = ""
        if (quizBean != null) {
            AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                putInt("quiz_id", quizBean.id)
                putString("from", "pray_result_task")
                putString("style", style)
            }, "quiz_out_click")
        }

        finish()
    }

    /** The typed binding, as the result helpers reach it. */
    val binding: PrayResultBinding get() = viewBinding

    // Set by refreshPrayTaskProgress; until then the count passed in the intent stands.
    private var refreshedCount: Int? = null

    /** Re-reads today's completed prayer tasks (capped at 3) the way InPrayerActivity counts them. */
    fun refreshPrayTaskProgress() {
        // The key ends with today's date in ISO yyyy-MM-dd form. A missing value reads as 0, and a
        // stored 5 is capped to 3.
        refreshedCount = readIntPref("quiz_progress_" + LocalDate.now().format(DateTimeFormatter.ISO_DATE), 0).coerceAtMost(3)
    }

    /**
     * Falls back to the intent count until refreshPrayTaskProgress has run.
     */
    fun getCompletedCount(): Int = refreshedCount ?: completedCount

    /** Hides the top and the bottom panel by their flags. */
    fun showResultViews(hideTop: Boolean, hideBottom: Boolean) {
        PrayResultDualVisibilityJob(this, hideTop, hideBottom, null).invokeSuspend(Unit)
    }

    /** Shows the loaded quiz question and its two options. */
    fun updateQuizView() {
        PrayResultSetupJob(this, null).invokeSuspend(Unit)
    }

    /** After the reminder tap: hides the reminder panel once it was tapped today. */
    fun showReminderDialog(hidden: Boolean) {
        PrayResultVisibilityJob(this, hidden, null).invokeSuspend(Unit)
    }

    /** The next step after the prayer: the quiz, loaded by [loadPrayResult]. */
    suspend fun showNextStep() = loadPrayResult()

    companion object {
        const val DEFAULT_VALUE = 0

        // @JvmStatic lets Java callers invoke it on the class without a companion reference.
        @JvmStatic
        suspend fun showNextStep(activity: PrayResultTaskActivity) = activity.showNextStep()

        /** The result prompt; true when it was shown, and the five-star guide then stays away. */
        @JvmStatic
        suspend fun checkPrayerSaved(activity: PrayResultTaskActivity): Boolean = activity.showResultPrompt()
    }
}
