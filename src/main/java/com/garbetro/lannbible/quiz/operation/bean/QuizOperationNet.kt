package com.garbetro.lannbible.quiz.operation.bean

import json.JsonField

data class QuizOperationNet(
    @JsonField("gymmxsu")
    val version: Long,
    @JsonField("qull")
    val list: List<NetQuizItem>?,
)
