/*
 * Shows the devotion result screen's quiz card from the activity's quizBean once a quiz exists and
 * the activity is alive. It logs a quiz_out_show event, fills the question and two options, then
 * routes taps on the card and both options to the activity.
 */
package app.pray.ui

import android.os.Bundle
import android.view.View
import app.base.AnalyticsTracker
import app.util.ActivityUtils
import com.garbetro.lannbible.module.pray.DevotionResultActivity

fun setupDevotionQuiz(activity: DevotionResultActivity) {

    val quizBean = activity.quizBean ?: return


    if (!ActivityUtils.isAlive(activity)) {
        return
    }
    val bundle = Bundle()
    bundle.putInt("quiz_id", quizBean.id)
    bundle.putString("from", "devotion_result")
    bundle.putString("style", null)
    AnalyticsTracker.trackAnalyticsEvent(bundle, "quiz_out_show")

    activity.viewBinding.tvQuiz.text = quizBean.question
    val parseErrors = quizBean.parseErrors()
    activity.viewBinding.option1.text = parseErrors.getOrNull(0)
    activity.viewBinding.option1.tag = 0
    // Tags hold each text's index in parseErrors. With [A, B, C] and answer C, option1 is A (tag
    // 0) and option2 is C (tag 2). With answer A, option2 is B (tag 1). If nothing matches,
    // option2 keeps its old text and tag.
    if (quizBean.answer == activity.viewBinding.option1.text) {
        activity.viewBinding.option2.text = parseErrors.getOrNull(1)
        activity.viewBinding.option2.tag = 1
    } else {
        for (i in 1 until parseErrors.size) {
            if (quizBean.answer == parseErrors[i]) {
                activity.viewBinding.option2.text = parseErrors[i]
                activity.viewBinding.option2.tag = i
            }
        }
    }
    activity.viewBinding.clQuiz.visibility = View.VISIBLE

    activity.viewBinding.clQuiz.setOnClickListener(activity)
    activity.viewBinding.option1.setOnClickListener(activity)
    activity.viewBinding.option2.setOnClickListener(activity)
}
