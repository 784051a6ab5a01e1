/*
 * Converts pray data between database rows, plain data objects and UI models. Database entities
 * become DevotionData or PrayData, and those become DevotionUIData or PrayUiData for display.
 * toPrayData pairs up the morning and evening rows that PrayData.dbItem writes for one day.
 */
package com.garbetro.lannbible.module.pray.data

import android.content.Context
import app.devotion.DevotionRepository
import app.daily.PrayUiData
import entity.Devotion
import entity.DevotionEntry
import app.network.PreferenceStore

fun DevotionData.toUIData(context: Context): DevotionUIData {

    // drawables are looked up by name; getIdentifier yields 0 when none exists
    var avatarResourceId = 0
    var blurBgResourceId = 0
    // If the first lookup succeeds and the second throws, the avatar id is kept and only the blur
    // id stays 0. Either way the error is logged and a model is still returned.
    try {
        avatarResourceId =
            context.resources.getIdentifier(
                authorAvatar,
                "drawable",
                context.packageName
            )
        blurBgResourceId =
            context.resources.getIdentifier(
                authorAvatarBlur,
                "drawable",
                context.packageName
            )
    } catch (e: Throwable) {
        PreferenceStore.logError(e)
    }
    return DevotionUIData(
        index,
        daily,
        content,
        authorName,
        authorAvatar,
        avatarResourceId,
        blurBgResourceId,
        title,
        prayer
    )
}

fun PrayData.toPrayUIData(): PrayUiData {
    // Only the half that matches the current time of day fills the text fields. The whole PrayData
    // is passed along too, so the other half can still be reached.
    val isMorning = DevotionRepository.isMorning()
    return if (isMorning) {
        PrayUiData(
            m.daily,
            m.content,
            m.index,
            this,
            m.inspiration,
            isMorning,
        )
    } else {
        PrayUiData(
            n.daily,
            n.content,
            n.index,
            this,
            n.inspiration,
            isMorning,
        )
    }
}

/**
 * Turns the morning and evening rows of one day into a PrayData; null unless both exist.
 */
fun toPrayData(morning: DevotionEntry?, evening: DevotionEntry?): PrayData? {
    if (morning == null || evening == null) return null
    // Month, day and tag come from the morning row only; the evening row gives just its text
    // fields.
    return PrayData(
        morning.month,
        morning.day,
        DetailPrayData(morning.daily, morning.index, morning.content, morning.inspiration),
        DetailPrayData(evening.daily, evening.index, evening.content, evening.inspiration),
        morning.tag,
    )
}

fun Devotion.toDevotionData(): DevotionData =
    DevotionData(month, day, index, daily, content, authorName, authorAvatar, authorAvatarBlur, title, prayer)
