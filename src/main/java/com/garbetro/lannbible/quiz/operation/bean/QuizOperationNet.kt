/*
 * Gson-mapped payload: a version number and an optional quiz item list.
 */
package com.garbetro.lannbible.quiz.operation.bean

import com.google.gson.annotations.SerializedName

data class QuizOperationNet(
    @SerializedName("gymmxsu")
    val version: Long,
    @SerializedName("qull")
    val list: List<NetQuizItem>?,
)
