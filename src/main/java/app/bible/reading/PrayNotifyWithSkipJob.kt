/*
 * Suspend job with the same flow as PrayNotifyJob, with three differences. It queries week entries
 * with the list [2]. It falls back to NightPrayNotice when today has no entry. It adds a trailing
 * true to the payload. Each weekday with an entry is marked in a seven-slot array, and an entry
 * for today switches the notice to PrayNowNotice.
 */
package app.bible.reading

import app.devotion.DevotionRepository
import app.notify.BibleNotifier
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.pray.data.DetailPrayData
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification.PrayNotifyData
import kotlinx.coroutines.CoroutineScope

internal class PrayNotifyWithSkipJob(
    private val tag: String,
    private val prayData: DetailPrayData,
    private val source: PrayTargetAlt,
    private val pushId: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val entries = DevotionRepository.queryWeekEntries(arrayListOf(2))
        val weekStatus = IntArray(7)
        var todayDone = false
        val todayDate = DevotionRepository.formatDate(System.currentTimeMillis())
        for (entry in entries) {
            // dayOfWeek 1 to 7 maps to slots 0 to 6; values outside that range mark nothing.
            val index = entry.dayOfWeek - 1
            if (index in 0..6) weekStatus[index] = 1
            if (todayDate == entry.dayKey) todayDone = true
        }

        BibleNotifier.show(
            BibleApplication.get(),
            tag,
            BibleNormalNotificationData(
                if (todayDone) PrayNowNotice else NightPrayNotice,
                PrayNotifyData(
                    prayData.daily,
                    prayData.index,
                    prayData.content,
                    weekStatus.toList(),
                    true
                )
            ),
            source.notificationKey(),
            pushId
        )
    }
}
