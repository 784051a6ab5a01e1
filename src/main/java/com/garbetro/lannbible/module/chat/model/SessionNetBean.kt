/*
 * Gson model of one network chat session; each field is filled from the JSON key given in its
 * SerializedName annotation.
 */
package com.garbetro.lannbible.module.chat.model

import com.google.gson.annotations.SerializedName

data class SessionNetBean(
    @SerializedName("hkznXd") val hkznXd: String?,
    @SerializedName("hnaemcOtqz") val updateTime: Long,
    @SerializedName("iuktb") val title: String,
    @SerializedName("jylmxsuTz") val sessionId: String,
    @SerializedName("mcbufadOcra") val mcbufadOcra: String,
    @SerializedName("tz") val tz: String,
    @SerializedName("zlzemcNjym") val zlzemcNjym: String,
    @SerializedName("zlzemcOtqz") val createTime: Long,
    @SerializedName("zrvasnZy") val zrvasnZy: String
)
