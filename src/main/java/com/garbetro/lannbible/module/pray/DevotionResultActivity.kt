/*
 * Result screen shown after the devotion prayer animation, built on PrayBaseActivity's hooks.
 * createController builds today's PrayDayEntry (type 3, with date key and weekday), showItems
 * passes the week list to thisWeekView, and initViews sets up the screen. initViews moves the back
 * button, wires clicks, fetches the quiz on IO, shows a native ad, logs the page view and launches
 * the five-star check. Quiz clicks go through openQuiz, which passes quizBean, the chosen index
 * and quizLevelCount to QuizGameActivity, finishes this screen and logs the click. onResume runs
 * the startup check on IO each time the screen returns.
 */
package com.garbetro.lannbible.module.pray

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import ad.display.AdDisplay
import adconfig.AdManagers
import interstitial.InterstitialManager
import app.base.AnalyticsTracker
import app.binding.DevotionResultBinding
import app.devotion.DevotionRepository
import entity.PrayDayEntry
import app.util.isActivityAlive
import app.network.bindClickListener
import app.network.dpToPx
import app.pray.ui.PrayBaseActivity
import app.quiz.QuizItem
import rating.checkGuide
import com.garbetro.lannbible.R
import com.garbetro.lannbible.quiz.QuizGameActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Calendar

class DevotionResultActivity : PrayBaseActivity<DevotionResultBinding>(), View.OnClickListener {

    /**
     * Stays null until set from outside this file. openQuiz forwards it as-is.
     */
    var quizBean: QuizItem? = null
    /**
     * -1 until set. It is passed unchanged as the quiz level count extra.
     */
    var quizLevelCount = -1

    override fun getBindingInflater(): (LayoutInflater) -> DevotionResultBinding = DevotionResultBinding::inflate

    /**
     * Returned to the base class. DevotionActivity sends from=2 for the same devotion flow.
     */
    override fun getPrayerType(): Int = 2

    override fun createController(): PrayDayEntry {
        val entry = PrayDayEntry()
        entry.timestamp = System.currentTimeMillis()
        entry.type = 3
        // timestamp and dayKey each read the clock separately. dayKey is the repository's
        // formatted date for now.
        entry.dayKey = DevotionRepository.formatDate(System.currentTimeMillis())
        val calendar = Calendar.getInstance()
        // firstDayOfWeek does not change DAY_OF_WEEK values: they stay SUNDAY=1 through
        // SATURDAY=7. A Wednesday therefore stores 4.
        calendar.firstDayOfWeek = Calendar.SUNDAY
        entry.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        return entry
    }

    override fun initViews() {
        // back 返回鍵下移：status_bar_height + 8dp
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else 0
        val resultBack = viewBinding.devotionResultBack
        val backOffset = dpToPx(8)
        val backParams = resultBack.layoutParams as? ConstraintLayout.LayoutParams
        if (backParams != null) {
            backParams.topMargin = statusBarHeight + backOffset
        }
        resultBack.layoutParams = backParams

        intent.getIntExtra("avatar_blur_res_id", DEFAULT_VALUE)

        viewBinding.devotionResultBack.setOnClickListener(this)
        // Forwarding to onClick sends the reminder row through the same when branch as the other
        // views.
        viewBinding.rlReminderLayout.bindClickListener {
            onClick(viewBinding.rlReminderLayout)
        }
        // The quiz loads on IO and is shown when found. Until then quizBean stays null, openQuiz passes null, and
        // no click event is logged.
        lifecycleScope.launch(Dispatchers.IO) {
            app.pray.ui.fetchDevotionQuiz(this@DevotionResultActivity)
        }

        // 加载原生广告
        AdDisplay.showNativeAd(
            this,
            "KBL_Devotion_end_native",
            viewBinding.nativeAdView,
            object : callback.BaseTask() { override fun onFailure() { viewBinding.nativeAdView.visibility = View.GONE } },
            lifecycle
        )

        AnalyticsTracker.trackAnalyticsEvent(null, "devotion_result_page_show")

        // 5星评价
        MainScope().launch {
            showFiveStarIfNeeded()
        }

    }

    private suspend fun showFiveStarIfNeeded(): Boolean {
        // Returns false without checking the guide when the activity is no longer alive, so no
        // dialog is raised on a finishing screen.
        if (!isActivityAlive(this)) {
            return false
        }
        // The guide's own check skips it once done or when already shown today.
        checkGuide(this)
        return true
    }

    /**
     * The list comes from the base class and is passed unchanged to the week view.
     */
    override fun showItems(value: List<Int>) {
        viewBinding.thisWeekView.setThisWeekData(value)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            2131362444 -> {
                // This id passes -1 as the answer index, the same value used for an option without
                // an Int tag.
                openQuiz(-1)
            }

            2131363502, 2131363503 -> {
                // A missing tag or a non-Int tag falls back to -1.
                val i = v?.tag as? Int ?: -1
                openQuiz(i)
            }

            R.id.devotion_result_back -> {
                finish()
            }

            // The reminder row: the overlay tip, then the reminder-day check (CallbackDispatcher kind 20).
            R.id.rl_reminder_layout -> animation.CallbackDispatcher(this, 20)(v)

            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on every resume, including the first one right after creation, not just once.
            app.pray.ui.checkDevotionStartup(this@DevotionResultActivity)
        }

    }

    private fun openQuiz(i: Int) {
        // Local copies are read before startActivity, so the extras use the values current at
        // click time.
        val quizBean = this.quizBean
        val quizLevelCount = this.quizLevelCount
        val intent = Intent(this, QuizGameActivity::class.java)
        // 題目、所選答案與關卡數
        intent.putExtra("quiz_nc_bean", quizBean)
        intent.putExtra("quiz_nc_answer_index", i)
        intent.putExtra("QUIZ_NC_QUIZ_NO_OF_LEVEL", quizLevelCount)

        startActivity(intent)
        // Finishing here keeps the result screen from reappearing when the quiz closes.
        finish()

        // 打點
        val quizId = this.quizBean?.id ?: return
        val style = i.toString()

        Bundle().let {
            it.putInt("quiz_id", quizId)
            it.putString("from", "devotion_result")
            it.putString("style", style)
            AnalyticsTracker.trackAnalyticsEvent(it, "quiz_out_click")
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The result prompt, as on the prayer result: true when the interstitial was shown, and the five-star guide then stays away. */
        @JvmStatic
        suspend fun checkAndLogResult(activity: DevotionResultActivity): Boolean =
            if (AdManagers.interstitialManager.isReady() && isActivityAlive(activity)) {
                InterstitialManager.show(activity, "devotion_result", null)
                true
            } else {
                false
            }
    }
}
