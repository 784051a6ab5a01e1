/*
 * Holds one chat list entry as parsed by Gson: a question with its type, times and violation flag,
 * plus its answers as AnswerBeanItem values.
 */
package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

data class ChatListArrayBeanItem(
    @SerializedName("hkznSgvx") val hkznSgvx: String,
    @SerializedName("hkznXd") val hkznXd: String,
    @SerializedName("ieoa") val type: Int,
    @SerializedName("jylmxsuTz") val jylmxsuTz: String,
    @SerializedName("lizmmyto") val question: String,
    @SerializedName("mcbufadOcra") val mcbufadOcra: String,
    @SerializedName("qoxWc") val qoxWc: String,
    @SerializedName("tz") val id: String,
    @SerializedName("zlzemcOtqz") val createTime: Long,
    @SerializedName("hnaemcOtqz") val updateTime: Long?,
    @SerializedName("bplibpWtkk") val answerList: ArrayList<AnswerBeanItem>?,
    @SerializedName("tkIwrvhiupr") val isViolation: Int
)
