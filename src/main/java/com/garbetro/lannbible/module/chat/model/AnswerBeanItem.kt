/*
 * Holds one answer as parsed by Gson, each property filled from the JSON key in its
 * SerializedName; updateTime, recommendWord, reportType and reportContent are nullable, so those
 * keys may be absent.
 */
package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

data class AnswerBeanItem(
    @SerializedName("tz") val id: String,
    @SerializedName("zlzemcOtqz") val createTime: Long,
    @SerializedName("hnaemcOtqz") val updateTime: Long?,
    @SerializedName("bplibp") val answer: String,
    @SerializedName("kybqtudozHqod") val recommendWord: String?,
    @SerializedName("qutaNnhiil") val likState: Int,
    @SerializedName("kyoqonOdnz") val reportType: String?,
    @SerializedName("kyoqonFnpkasn") val reportContent: String?,
    @SerializedName("tkIwrvhiupr") val isViolation: Int
)
