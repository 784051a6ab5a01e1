/*
 * Holds one reflection record (verse, prayer, reflection text, reference, timestamps and ids) as
 * Gson builds it from JSON keyed by the serialized names.
 */
package com.garbetro.lannbible.module.pray.data

import com.google.gson.annotations.SerializedName

data class ReflectionItemBean(
    @field:SerializedName("gymmb") val verse: String?,
    @field:SerializedName("hnaemcOtqz") val updateTime: Long,
    @field:SerializedName("ivzsbNjmy") val themeType: Int,
    @field:SerializedName("kyytbeotoq") val reflection: String,
    @field:SerializedName("mldgCgox") val prayDate: String,
    @field:SerializedName("mldgbp") val prayer: String?,
    @field:SerializedName("tz") val id: Long,
    @field:SerializedName("ycfLhrd") val dayType: String,
    @field:SerializedName("zlzemcOtqz") val createTime: Long,
    @field:SerializedName("kyyaocuzy") val reference: String?,
    @field:SerializedName("tplpxphiupr") val inspiration: String?,
)
