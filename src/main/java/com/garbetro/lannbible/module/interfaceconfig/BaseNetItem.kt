/*
 * Models a network response envelope whose short JSON keys Gson maps to a code, log id and
 * message, keeping data as raw JSON.
 */
package com.garbetro.lannbible.module.interfaceconfig

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class BaseNetItem(
    @SerializedName("zoaa")
    val code: Int,
    @SerializedName("ycke")
    val data: JsonElement?,
    @SerializedName("qoxWc")
    val logId: String,
    @SerializedName("pkx")
    val msg: String,
)
