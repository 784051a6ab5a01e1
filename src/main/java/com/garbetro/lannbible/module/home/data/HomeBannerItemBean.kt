/*
 * Holds one home banner entry that Gson reads from the JSON keys name, type and url.
 */
package com.garbetro.lannbible.module.home.data

import com.google.gson.annotations.SerializedName

data class HomeBannerItemBean(
    @SerializedName("name")
    val name: String?,
    @SerializedName("type")
    val type: Int,
    @SerializedName("url")
    val url: String?
)
