package com.garbetro.lannbible.module.pray.data

import json.JsonName

/**
 * JSON keys come from the JsonName values, not property names; verse, prayer, reference and
 * inspiration may be absent or null.
 */
data class ReflectionItemBean(
    @field:JsonName("gymmb") val verse: String?,
    @field:JsonName("hnaemcOtqz") val updateTime: Long,
    @field:JsonName("ivzsbNjmy") val themeType: Int,
    @field:JsonName("kyytbeotoq") val reflection: String,
    @field:JsonName("mldgCgox") val prayDate: String,
    @field:JsonName("mldgbp") val prayer: String?,
    @field:JsonName("tz") val id: Long,
    @field:JsonName("ycfLhrd") val dayType: String,
    @field:JsonName("zlzemcOtqz") val createTime: Long,
    @field:JsonName("kyyaocuzy") val reference: String?,
    @field:JsonName("tplpxphiupr") val inspiration: String?,
)
