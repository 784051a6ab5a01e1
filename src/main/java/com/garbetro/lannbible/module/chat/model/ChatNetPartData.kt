package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Only answerId lacks a wire name; code is the only non-nullable field.
 */
data class ChatNetPartData(
    @SerializedName("jylmxsuTz")
    val sessionId: String?,
    @SerializedName("kckaRbSkoxnbop")// 进展情况
    val progress: Int?,
    @SerializedName("lizmmytoUa")
    val questionId: String?,// 问题id
    @SerializedName("qoxWc")
    val qoxWc: String?,
    @SerializedName("xhzrm")
    val event: String?,
    @SerializedName("zoaa")
    val code: Int,
    @SerializedName("zoqlbto")
    var content: String?,
    var answerId: String?,// 回答的id
)
