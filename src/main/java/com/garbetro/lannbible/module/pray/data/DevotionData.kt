/*
 * Carries one devotion between the database and the UI mappers. dbItem builds a Devotion entity
 * with 0 in its first and last positions, and toDevotionData in AssetsData reads one back into
 * this class.
 */
package com.garbetro.lannbible.module.pray.data

import androidx.annotation.Keep
import entity.Devotion

@Keep
class DevotionData(
    month: Int,
    day: Int,
    val index: String,
    val daily: String,
    val content: String,
    val authorName: String,
    val authorAvatar: String,
    val authorAvatarBlur: String?,
    val title: String?,
    val prayer: String?,
) : BaseData(month, day) {
    fun dbItem(): Devotion = Devotion(
        0,
        month,
        day,
        index,
        daily,
        content,
        authorName,
        authorAvatar,
        authorAvatarBlur,
        title,
        prayer,
        0,
    )
}
