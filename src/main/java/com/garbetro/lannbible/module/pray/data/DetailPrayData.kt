/*
 * Holds the text of one morning or evening prayer; every field defaults to empty.
 */
package com.garbetro.lannbible.module.pray.data

import androidx.annotation.Keep

@Keep
data class DetailPrayData(
    val daily: String = "",
    val index: String = "",
    val content: String = "",
    val inspiration: String = "",
)
