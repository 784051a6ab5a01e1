/*
 * Holds both prayers of one calendar day, m for morning and n for evening, plus an optional tag.
 * dbItem appends two DevotionEntry rows to the caller's list: morning first with isAM true, then
 * evening, both sharing month, day and tag. toPrayData in AssetsData rebuilds a PrayData from such
 * a pair.
 */
package com.garbetro.lannbible.module.pray.data

import androidx.annotation.Keep
import entity.DevotionEntry

@Keep
class PrayData(
    month: Int,
    day: Int,
    val m: DetailPrayData,
    val n: DetailPrayData,
    val tag: String? = null
) : BaseData(month, day) {
    fun dbItem(list: ArrayList<DevotionEntry>) {
        list.add(
            DevotionEntry(
                month = month,
                day = day,
                isAM = true,
                index = m.index,
                daily = m.daily,
                content = m.content,
                inspiration = m.inspiration,
                tag = tag,
            )
        )

        list.add(
            DevotionEntry(
                month = month,
                day = day,
                isAM = false,
                index = n.index,
                daily = n.daily,
                content = n.content,
                inspiration = n.inspiration,
                tag = tag,
            )
        )
    }
}
