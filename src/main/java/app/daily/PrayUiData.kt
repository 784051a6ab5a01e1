/*
 * Bundles prayer text fields, a PrayData and a morning flag into one value.
 */
package app.daily

import com.garbetro.lannbible.module.pray.data.PrayData

data class PrayUiData(
    val daily: String,
    val content: String,
    val index: String,
    val data: PrayData,
    val inspiration: String,
    val isMorning: Boolean
)
