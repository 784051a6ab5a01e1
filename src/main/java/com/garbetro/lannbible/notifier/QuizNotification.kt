package com.garbetro.lannbible.notifier

import app.bible.reading.NotificationPayload
import app.quiz.QuizItem

object QuizNotification {
    /**
     * The quiz question a notice shows. answerIndex is the option the user tapped (-1 for a tap
     * on the notice itself); quizNumOfLevel the question's place in the current level.
     */
    class QuizNotifyBean(val quizBean: QuizItem) : NotificationPayload {
        var answerIndex: Int = -1
        var quizNumOfLevel: Int = -1
    }
}
