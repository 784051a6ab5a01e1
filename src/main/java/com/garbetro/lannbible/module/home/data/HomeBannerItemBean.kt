package com.garbetro.lannbible.module.home.data

import json.Json

/**
 * Only name and url may be null; type always carries an Int.
 */
data class HomeBannerItemBean(
    @Json("name")
    val name: String?,
    @Json("type")
    val type: Int,
    @Json("url")
    val url: String?
)
