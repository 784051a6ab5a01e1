/*
 * Builds a PrayStatus from three inputs: the last pray click time, the repository's day window and
 * whether this slot has entries. It then posts the PrayStatus to prayerEntered.
 */
package app.home2

import app.daily.PrayStatus
import app.devotion.DevotionRepository
import app.network.PreferenceStore

class PrayClickStateLoader(private val owner: PrayerViewModel) {
    suspend operator fun invoke() {
        // 读取上次点击时间
        val lastClickTime = PreferenceStore.readLong(
            "lastPrayClickTime",
            0L
        )
        // Both bounds are inclusive. A click exactly at startMillis or endMillis still counts as
        // already entered, so isFirstEntryToday becomes false.
        val (startMillis, endMillis) = DevotionRepository.getDayWindow()
        val hasPrayEntries = DevotionRepository.hasEntriesThisSlot()

        owner.prayerEntered.postValue(
            PrayStatus(
                isMorning = DevotionRepository.isMorning(),
                isFirstEntryToday = !(lastClickTime in startMillis..endMillis),
                hasPrayEntriesToday = hasPrayEntries
            )
        )
        return
    }
}
