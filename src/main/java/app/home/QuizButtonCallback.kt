/*
 * Handles taps on the two home quiz option buttons: caseIndex 0 submits the text shown in text4,
 * and any other value submits text5, each after logging a home_card_click event.
 */
package app.home

import app.base.AnalyticsTracker
import app.binding.HomeScreenBinding
import android.view.View

class QuizButtonCallback(val fragment:HomeFragment,
val binding:HomeScreenBinding,val caseIndex:Int):
(Any?)->Unit{
    override fun invoke(p1:Any?){
        when (caseIndex) {
        0 -> {
            val view = p1 as View
            AnalyticsTracker.track("home_card_click", "1")
            // With no current quiz in the view model the elvis return ends invoke after tracking,
            // and nothing opens.
            app.quiz.openQuiz(
                    fragment.requireActivity(),
                    fragment.viewModel.currentAd.value ?: return,
                    binding.text4.text.toString()
            )
        }
        else -> {
            val view = p1 as View
            AnalyticsTracker.track("home_card_click", "2")
            app.quiz.openQuiz(
                    fragment.requireActivity(),
                    fragment.viewModel.currentAd.value ?: return,
                    binding.text5.text.toString()
            )
        }
    }
}
}
