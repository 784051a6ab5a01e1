package com.garbetro.lannbible.module.interfaceconfig

import com.google.gson.annotations.SerializedName as Json

import com.google.gson.JsonElement as NetPayload

/**
 * The short wire keys map to these names; only data may be absent.
 */
data class BaseNetItem(
    @Json("zoaa")
    val code: Int,
    @Json("ycke")
    val data: NetPayload?,
    @Json("qoxWc")
    val logId: String,
    @Json("pkx")
    val msg: String,
)
