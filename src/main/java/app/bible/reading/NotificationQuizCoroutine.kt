/*
 * Picks the current quiz question on an IO thread and shows it as a notification, logging a show
 * event first.
 */
package app.bible.reading

import android.os.Build
import androidx.core.os.bundleOf
import app.base.AnalyticsTracker
import app.notify.BibleNotifier
import app.quiz.QuizManager
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.QuizNotification.QuizNotifyBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notificationQuizCoroutine(from: String, tag: String?) = withContext(Dispatchers.IO) {
    // On Android 12 and later the single current question is used; older versions take one
    // question from the level's list.
    val question = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        QuizManager.getCurrentQuestion()
    } else {
        // The question's place in the level (0 to 2): the first, as Home's quiz card leaves it.
        val level = 0
        // A null list or one too short yields null, and the return below then ends the coroutine
        // with no event and no notification.
        QuizManager.getCurrentQuestions()?.getOrNull(level)
    } ?: return@withContext
    AnalyticsTracker.trackAnalyticsEvent(
        bundleOf(
            "quiz_id" to question.id,
            "from" to from,
            "style" to "notification"
        ),
        "quiz_out_show"
    )
    // The quiz notice type and a bean wrapping the question form the notification data; the tag
    // passes through unchanged.
    BibleNotifier.resetAndShow(
        BibleApplication.get(), from,
        BibleNormalNotificationData(QuizNotice, QuizNotifyBean(question)),
        null, tag
    )
}
