/*
 * A quiz entry read by Gson from JSON, using the serialized key names given on each field;
 * toDbItem turns it into a QuizOperationItem row tagged with a version, a language and a group.
 */
package com.garbetro.lannbible.quiz.operation.bean

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class NetQuizItem(
    @SerializedName("kuxxmGujgzn")
    val answer: String,
    @SerializedName("kyotfedTpaai")
    val replaceIndex: Int,
    @SerializedName("livfFtpfym")
    val answerList: List<String>,
    @SerializedName("livfMyoqy")
    val quizTitle: String,
    @SerializedName("livfOcc")
    val ref: String,
    @SerializedName("livfXd")
    val quizId: String,
    @SerializedName("yuyzxenqjf")
    val difficulty: Int
) {
    /**
     * Passing id 0 lets Room assign the key on insert. answerList is stored as JSON in the error
     * column, with its size in count; for example ["a","b","c"] becomes the text ["a","b","c"]
     * with count 3. updateTime is the wall-clock time of this call.
     */
    fun toDbItem(gson: Gson, version: Long, lan: String, groupName: String): QuizOperationItem {
        return QuizOperationItem(
            0,
            quizId,
            replaceIndex,
            quizTitle,
            answer,
            ref,
            gson.toJson(answerList),
            difficulty,
            answerList.size,
            System.currentTimeMillis(),
            version,
            lan,
            groupName
        )
    }
}
