/*
 * A devotion ready for display, with drawable ids already resolved by toUIData; an id of 0 means
 * no drawable was found.
 */
package com.garbetro.lannbible.module.pray.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DevotionUIData(
    val index: String,
    val daily: String,
    val content: String,
    val authorName: String,
    val authorAvatar: String,
    val authorAvatarResId: Int,
    val authorAvatarBlurBgResId: Int,
    val title: String?,
    val prayer: String?,
) : Serializable
