/*
 * Refreshes today's quiz count in adCount. When the count differs from the current value, it also
 * fetches the current question in the background for currentAd.
 */
package app.home2

import android.text.format.DateUtils
import app.network.PreferenceStore
import app.quiz.QuizManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizCountUpdater(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        val rawCount = PreferenceStore.readInt("daily_quiz_count", 0)
        val timestamp = PreferenceStore.readLong("daily_quiz_count_time", -1)
        // A count saved on an earlier day, or with no timestamp (-1), resets to 0.
        val count = if (DateUtils.isToday(timestamp)) rawCount else 0
        // adCount.value is read before the post below, so on the first run a null value differs
        // from any count and triggers the fetch.
        if (owner.adCount.value != count) {
            // The new scope is not tied to the view model, and invoke returns without waiting for
            // the fetch.
            CoroutineScope(Dispatchers.IO).launch {
                QuizManager.getCurrentQuestion()?.let { question->
                    owner.currentAd.postValue(question)
                }
            }
        }
        owner.adCount.postValue(count)
    }
}
