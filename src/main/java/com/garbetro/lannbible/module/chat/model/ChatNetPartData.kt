package com.garbetro.lannbible.module.chat.model

import k5.b_2

/**
 * Only answerId lacks a b_2 name; code is the only non-nullable field.
 */
data class ChatNetPartData(
    @b_2("jylmxsuTz")
    val sessionId: String?,
    @b_2("kckaRbSkoxnbop")// 进展情况
    val progress: Int?,
    @b_2("lizmmytoUa")
    val questionId: String?,// 问题id
    @b_2("qoxWc")
    val qoxWc: String?,
    @b_2("xhzrm")
    val event: String?,
    @b_2("zoaa")
    val code: Int,
    @b_2("zoqlbto")
    var content: String?,
    var answerId: String?,// 回答的id
)
