/*
 * A Room row of operation_quiz_info holding one quiz question and its answer, reference, stored
 * error text, level, count, version, language and group. toQuizItem maps the row onto QuizItem and
 * turns the string quizId into an Int.
 */
package com.garbetro.lannbible.quiz.operation.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import errors.reportError
import app.quiz.QuizItem
import java.io.Serializable

@Entity(tableName = "operation_quiz_info")
data class QuizOperationItem(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "quiz_id") val quizId: String,
    @ColumnInfo(name = "quiz_replace_id") val quizReplaceId: Int,
    @ColumnInfo(name = "question") val question: String,
    @ColumnInfo(name = "answer") val answer: String,
    @ColumnInfo(name = "ref") var ref: String,
    @ColumnInfo(name = "error") var error: String,
    @ColumnInfo(name = "level") val level: Int,
    @ColumnInfo(name = "count") val count: Int,
    @ColumnInfo(name = "update_time") var updateTime: Long?,
    @ColumnInfo(name = "version") val version: Long,
    @ColumnInfo(name = "language") var language: String,
    @ColumnInfo(name = "group_name") var groupName: String
) : Serializable {
    /**
     * Returns null instead of throwing when the row cannot be mapped. For example, a quizId of
     * "12" becomes 12, while "q12" throws NumberFormatException, which is caught and reported.
     * Because the catch takes any Throwable, a failure inside QuizItem's constructor also gives
     * null.
     */
    fun toQuizItem(): QuizItem? {
        return try {
            QuizItem(
                quizId.toInt(),
                quizReplaceId,
                question,
                answer,
                ref,
                error,
                level,
                count,
                updateTime
            )
        } catch (t: Throwable) {
            t.reportError()
            return null
        }
    }
}
