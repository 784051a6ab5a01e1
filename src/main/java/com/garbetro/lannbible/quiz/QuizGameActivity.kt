/*
 * Runs the quiz screen. It shows one question at a time from a three-slot array indexed by
 * currentLevel, together with three answer views. Taps reach onClick, which checks answers, spends
 * free hints or coins to strike out wrong options, and opens reward ads or the pause dialog.
 * checkAnswer sends analytics, and a correct answer awards coins through QuizManager and launches
 * the level-win coroutine. AppUtils.cachedLong and cachedFlag form a shared answer timer.
 * bindQuestion stores a start time, onPause and the settings button turn it into an elapsed
 * duration, onResume shifts it back into a start time, and checkAnswer reads it and sets it to -1.
 */
package com.garbetro.lannbible.quiz

import ad.display.AdDisplay
import ad.display.LazyValueSupplier
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.util.cancelSafely as cancelAnimator
import app.base.AnalyticsTracker
import app.base.BaseActivity
import app.base.BaseDialogFragment
import app.binding.QuizGameBinding
import com.garbetro.lannbible.databinding.FragmentQuizPauseBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.QuizAnswerItem
import app.executor.animateCountText as animateCount
import app.network.bindClickListener
import app.network.ignoreTag as logLazily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.media.MediaHelpers
import app.quiz.QuizAdListener
import app.quiz.QuizItem
import app.quiz.QuizManager
import app.quiz.QuizPauseDialogFragment
import app.quiz.CoinDialogFragment
import app.quiz.AnswerStatsSaver
import app.quiz.HintTimesSaver
import app.quiz.QuizCallback
import app.quiz.QuizClickHandler
import app.quiz.dailyQuizCountCoroutine
import app.quiz.quizAnswerTimer
import app.quiz.quizLevelWinCoroutine
import app.quiz.quizLoadCoroutine
import app.quiz.quizShowTimeCoroutine
import app.quiz.quizStartDelay
import quizlogic.QuizScreen
import app.util2.AppUtils
import java.lang.ref.WeakReference

@SuppressLint("SetTextI18n")
class QuizGameActivity : BaseActivity<QuizGameBinding>(), View.OnClickListener, QuizScreen {
    @JvmField
    var currentLevel: Int = 0
    /**
     * Answer views in slot order, so index i matches the i-th option from parseErrors and the
     * indices used in onClick.
     */
    lateinit var tvAnswers: Array<QuizAnswerItem>
    override fun getBindingInflater(): (LayoutInflater) -> QuizGameBinding = { QuizGameBinding.inflate(it) }

    @JvmField
    val questions: Array<QuizItem?> = arrayOfNulls(3)
    var introShown = false
    var answeredCount = 0
    var pendingCount = 0
    override var pendingDialog: BaseDialogFragment<*>? = null

    /**
     * Loads a question passed in an intent and, when the intent also carries an answer, checks it
     * right away. It returns true only when an answer was checked. If quiz_nc_user_answer is
     * given, its position among the parsed options replaces any passed index. For example, text
     * equal to option 1 yields checkAnswer(1), and text that matches no option gives -1 and
     * returns false.
     */
    fun handleIntent(intent: Intent): Boolean {
        val question = intent.getSerializableExtra("quiz_nc_bean") as? QuizItem ?: return false
        var answerIndex = intent.getIntExtra("quiz_nc_answer_index", -1)
        val userAnswer = intent.getStringExtra("quiz_nc_user_answer")
        val noOfLevel = intent.getIntExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", -1)
        // An out-of-range level number leaves currentLevel unchanged rather than indexing past the
        // array.
        if (noOfLevel in questions.indices) {
            currentLevel = noOfLevel
        }
        if (currentLevel in questions.indices) {
            questions[currentLevel] = question
        }
        bindQuestion(question)
        val errors = question.parseErrors()
        if (!userAnswer.isNullOrEmpty()) {
            answerIndex = errors.indexOf(userAnswer)
        }
        if (answerIndex in 0 until errors.size) {
            MainScope().launch { checkAnswer(answerIndex) }
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvAnswers = arrayOf(viewBinding.answerOne, viewBinding.answerTwo, viewBinding.answerThree)
        viewBinding.run {
            ivBack.bindClickListener { onClick(it) }
            tvAnswers.forEach { answer -> answer.bindClickListener { onClick(it) } }
            ivHint.bindClickListener { onClick(it) }
            ivReward.bindClickListener { onClick(it) }
            ivSetting.bindClickListener { onClick(it) }
            tvTipConfirm.bindClickListener { onClick(it) }
            // Once the state is loaded, the level's questions are loaded and the intent is handled.
            QuizManager.whenLoaded(QuizCallback(this@QuizGameActivity, 1))
        }
        AdDisplay.preloadRewardAd(this, "KBL_Skip_REW")
        AdDisplay.preloadInterstitialAd(this, "KBL_Level_Inter")
        // A weak reference, so the static holder does not keep a destroyed activity alive.
        activityRef = WeakReference(this)
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
        }
        MediaHelpers.playRawResource(R.raw.se_quiz_start, true, false)
        viewBinding.levelTab.isSelected = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.answer_one -> checkAnswer(0)
            R.id.answer_two -> checkAnswer(1)
            R.id.answer_three -> checkAnswer(2)
            // Reward button. It logs tool use with type 2, then shows a rewarded video whose
            // result goes to QuizAdListener.
            R.id.iv_reward -> {
                getCurrentQuestion()?.let {
                    val params = Bundle()
                    params.putInt("quiz_id", it.id)
                    params.putInt("type", 2)
                    AnalyticsTracker.trackAnalyticsEvent(params, "quiz_use_tools")
                }
                AnalyticsTracker.trackAnalyticsEvent(null, "quiz_main_reward")
                AdDisplay.showRewardVideoAd(
                    this,
                    "KBL_Level_REW",
                    QuizAdListener(this),
                    lifecycle
                )
            }
            R.id.iv_setting -> {
                // Freezes the answer timer the same way onPause does, so the time spent in the
                // pause dialog is not counted.
                if (!AppUtils.cachedFlag && AppUtils.cachedLong > 0) {
                    AppUtils.cachedLong = System.currentTimeMillis() - AppUtils.cachedLong
                    AppUtils.cachedFlag = true
                }
                val dialog: BaseDialogFragment<FragmentQuizPauseBinding> = QuizPauseDialogFragment()
                dialog.showSafely(this)
                // Keeping the dialog in pendingDialog stops onResume from restarting the timer
                // while it is open.
                this.pendingDialog = dialog
            }
            R.id.iv_hint -> {
                // Hint. It searches from the last answer to the first for one that is still
                // visible, fully opaque and wrong. This is the same test strikeOneWrongAnswer
                // uses, so a strike is only paid for when a target exists.
                val question = questions.getOrNull(currentLevel)
                if (question != null) {
                    val errors = question.parseErrors()
                    // only act when some still enabled answer is a wrong one
                    for (i in tvAnswers.indices.reversed()) {
                        if (tvAnswers[i].visibility == View.VISIBLE && tvAnswers[i].alpha >= 1.0f && errors.getOrNull(i) != question.answer) {
                            val current = getCurrentQuestion()
                            if (current != null) {
                                val params = Bundle()
                                params.putInt("quiz_id", current.id)
                                params.putInt("type", 0)
                                AnalyticsTracker.trackAnalyticsEvent(params, "quiz_use_tools")
                            }
                            AnalyticsTracker.trackAnalyticsEvent(null, "quiz_main_remove_wrong")
                            // Free hints are spent before coins. For example, retryCount 1 strikes
                            // an answer and drops to 0, which hides the counter and shows the coin
                            // cost instead.
                            if (QuizManager.retryCount > 0) {
                                strikeOneWrongAnswer()
                                QuizManager.retryCount = maxOf(0, QuizManager.retryCount - 1)
                                CoroutineScope(Dispatchers.IO).launch {
                                    HintTimesSaver().save()
                                }
                                if (QuizManager.retryCount > 0) {
                                    viewBinding.tvHintCnt.text = QuizManager.retryCount.toString()
                                } else {
                                    viewBinding.tvHintCnt.visibility = View.GONE
                                    viewBinding.clHintCost.visibility = View.VISIBLE
                                }
                            } else {
                                val currentCoins = QuizManager.coins
                                val hintCost = QuizManager.hintCostCoins
                                // With 30 coins and a cost of 20, the answer is struck and 20
                                // coins are deducted.
                                if (currentCoins >= hintCost) {
                                    strikeOneWrongAnswer()
                                    QuizManager.addCoins(-hintCost)
                                    refreshCoinDisplay()
                                } else {
                                    // The player has too few coins, so a reward dialog is shown.
                                    // A watched video grants rewardAdCoinCount coins and pays the hint.
                                    val dialogFragment = CoinDialogFragment()
                                    dialogFragment.onResult = QuizClickHandler(this, 1)
                                    dialogFragment.bonusCoins = QuizManager.rewardAdCoinCount
                                    dialogFragment.eventTag = "KBL_Level_REW"
                                    dialogFragment.showSafely(this)
                                    this.pendingDialog = dialogFragment
                                }
                            }
                            return
                        }
                    }
                }
                // Reached when there is no question or every remaining enabled answer is the
                // correct one.
                Toast.makeText(this, R.string.common_msg_empty, Toast.LENGTH_LONG).show()
            }
            R.id.tv_tip_confirm -> viewBinding.clTip.visibility = View.GONE
        }
    }

    /**
     * Compares the chosen option's text with question.answer. An index with no option counts as
     * wrong.
     */
    fun checkAnswer(index: Int) {
        val question = questions.getOrNull(currentLevel) ?: return
        val errors = question.parseErrors()
        val userAnswer = errors.getOrNull(index)
        val isCorrect = question.answer == userAnswer
        if (isCorrect) {
            onCorrectAnswer(index)
        } else {
            tvAnswers.getOrNull(index)?.setAnswerFlag(false)
            // After 500 ms, all three answer views return to their default look.
            MainScope().launch {
                delay(500L)
                resetAnswerViews()
            }
        }
        // Overall question number across levels. For example, level 2 and slot 1 give (2-1)*3+1+1
        // = 5.
        val currentLevel =
            (QuizManager.level - 1) * 3 + this.currentLevel + 1
        // lastTimestamp holds either the start time or an already measured duration
        val diffTime = System.currentTimeMillis() - AppUtils.cachedLong
        // A start timestamp gives a small diffTime that isToday rejects, so that value is the
        // elapsed time. A stored duration, say 3000, gives now-3000, which falls today, so the
        // time becomes now-(now-3000) = 3000.
        val time = if (DateUtils.isToday(diffTime)) System.currentTimeMillis() - diffTime else diffTime
        val params = Bundle()
        params.putInt("quiz", currentLevel)
        params.putInt("quiz_id", question.id)
        params.putBoolean("right", isCorrect)
        params.putLong("time", time)
        val group = FirebaseRemoteConfig.getInstance().getValue("quiz_operation_group")
        // Source 0 is the static default in FirebaseRemoteConfig, meaning no value was fetched, so
        // the group is sent as an empty string.
        params.putString("group", if (group.source == 0) "" else group.asString())
        AnalyticsTracker.trackAnalyticsEvent(params, "quiz_main_answer")
        // -1 fails the > 0 checks in onPause and onResume, so the timer stays idle until
        // bindQuestion starts it again.
        AppUtils.cachedLong = -1L
        lifecycleScope.launch {
            delay(600L)
            // The delay lets the right or wrong marking stay visible before the answer timer
            // coroutine runs. A wrong answer also runs quizStartDelay.
            quizAnswerTimer(this@QuizGameActivity, isCorrect)
            if (!isCorrect) quizStartDelay(this@QuizGameActivity)
        }
    }

    fun onCorrectAnswer(index: Int) {
        if (QuizManager.isRunning) {
            MediaHelpers.playRawResource(R.raw.se_quiz_start, true, true)
        }
        questions.getOrNull(currentLevel)?.let {
            val level = it.level
            // selectedIndex holds the highest question level answered so far. Only a new maximum
            // increments playCount and saves the stats on IO.
            if (level > QuizManager.selectedIndex) {
                QuizManager.playCount++
                QuizManager.selectedIndex = level
                CoroutineScope(Dispatchers.IO).launch { AnswerStatsSaver().save() }
            }
        }
        tvAnswers.getOrNull(index)?.setAnswerFlag(true)
        answeredCount++
        addCoins(QuizManager.answerRightCoinCount)
        MainScope().launch {
            quizLevelWinCoroutine(this@QuizGameActivity)
        }
        CoroutineScope(Dispatchers.Main).launch {
            dailyQuizCountCoroutine()
        }
    }

    /**
     * Level values 1 and 2 load the next set of questions in the background, and only level 1 with
     * updated grants the level-up bonus. Any other value closes the screen.
     */
    override fun onLevelEnd(level: Int, updated: Boolean) {
        if (1 == level || 2 == level) {
            if (1 == level && updated) {
                addCoins(QuizManager.levelUpCoinCount)
            }
            CoroutineScope(Dispatchers.IO).launch {
                quizLoadCoroutine(this@QuizGameActivity, false)
            }
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Converts the start time into an elapsed duration, but only when the timer is running and
        // not already frozen. For example, start 1000 and pause 4000 store 3000.
        if (!AppUtils.cachedFlag && AppUtils.cachedLong > 0) {
            AppUtils.cachedLong = System.currentTimeMillis() - AppUtils.cachedLong
            AppUtils.cachedFlag = true
            logLazily(LazyValueSupplier(2), LazyValueSupplier(3))
        }
    }

    override fun onResume() {
        super.onResume()
        // introShown limits the show event and quizShowTimeCoroutine to the first resume of this
        // activity instance.
        if (!introShown) {
            introShown = true
            AnalyticsTracker.trackAnalyticsEvent(null, "quiz_main_show")
            lifecycleScope.launch {
                quizShowTimeCoroutine()
            }
        }
        viewBinding.tvCoin.text = QuizManager.coins.toString()
        if (viewBinding.clTip.visibility != View.VISIBLE && pendingDialog == null) {
            // Turns the frozen duration back into a shifted start time. For example, a stored 3000
            // resumed at 10000 becomes 7000, so an answer at 12000 measures 5000. This is skipped
            // while the tip or a dialog is still covering the screen.
            if (AppUtils.cachedFlag && AppUtils.cachedLong > 0) {
                AppUtils.cachedLong = System.currentTimeMillis() - AppUtils.cachedLong
                AppUtils.cachedFlag = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.tvCoin.run {
            // The coin counter animation is kept in the view's tag. Cancelling it stops the
            // animation from updating a destroyed view.
            val animator = getTag() as? ValueAnimator
            animator?.cancelAnimator()
            tag = null
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    fun addCoins(coins: Int) {
        QuizManager.addCoins(coins)
        refreshCoinDisplay()
    }

    fun refreshCoinDisplay() {
        // Animates the coin text toward the current QuizManager total.
        viewBinding.tvCoin.run { animateCount(QuizManager.coins) }
    }

    fun getCurrentQuestion(): QuizItem? = questions.getOrNull(currentLevel)

    fun showCurrentQuestion() {
        questions.getOrNull(currentLevel)?.let {
            bindQuestion(it)
        }
    }

    /**
     * Resets the answer views, then fills the question and options. Slot 0 selects no indicator,
     * slot 1 selects levelPrev, and slot 2 selects both.
     */
    fun bindQuestion(question: QuizItem) {
        resetAnswerViews()
        val level = currentLevel
        viewBinding.run {
            levelPrev.isSelected  = level > 0
            levelNext.isSelected = level > 1
            tvQuestion.text= question.question
            val errors = question.parseErrors()
            errors.getOrNull(0)?.let { answerOne.answer = it }
            errors.getOrNull(1)?.let { answerTwo.answer = it }
            val thirdAnswer = errors.getOrNull(2)
            if (thirdAnswer.isNullOrEmpty()) {
                answerThree.answer = ""
                // A missing third option is hidden with INVISIBLE rather than GONE, so it keeps
                // its space in the layout.
                answerThree.visibility = View.INVISIBLE
            } else {
                answerThree.answer = thirdAnswer
                answerThree.visibility = View.VISIBLE
            }
        }
        // Starts the answer timer for this question and marks it as running.
        AppUtils.cachedLong = System.currentTimeMillis()
        AppUtils.cachedFlag = false
    }

    /**
     * Strikes the highest-index answer that is visible, fully opaque and wrong. Dropping its alpha
     * to 0.3 takes it out of later hint searches.
     */
    fun strikeOneWrongAnswer() {
        val question = questions.getOrNull(currentLevel) ?: return
        val errors = question.parseErrors()
        for (i in tvAnswers.indices.reversed()) {
            if (tvAnswers[i].visibility == View.VISIBLE && tvAnswers[i].alpha >= 1.0f &&
                errors.getOrNull(i) != question.answer
            ) {
                val view = tvAnswers[i]
                view.alpha = 0.3f
                view.isEnabled = false
                val rowBinding = view.binding
                if (rowBinding != null) {
                    val textView = rowBinding.text as AppCompatTextView?
                    if (textView != null) {
                        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    }
                }
                return
            }
        }
    }

    /**
     * Re-enables all three answers and restores full opacity, the background and the text color.
     * The inverted mask clears only the strike-through bit, and the overlay images are hidden
     * again.
     */
    fun resetAnswerViews() {
        tvAnswers.forEach { answer ->
            answer.isEnabled = true
            answer.alpha = 1f
            answer.binding?.run {
                (text as AppCompatTextView).run {
                    setBackgroundResource(R.drawable.widget_bg_quiz_answer)
                    setTextColor(Color.parseColor("#4D250A"))
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
                (imageView as ImageView).visibility = View.GONE
                (overlay as ImageView).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * Weak, so the static reference does not keep a destroyed activity alive.
         */
        @JvmField
        var activityRef: WeakReference<QuizGameActivity>? = null
    }
}
