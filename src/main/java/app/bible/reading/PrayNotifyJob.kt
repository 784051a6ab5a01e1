/*
 * Suspend job that shows a prayer notification with a weekly progress row. It queries this week's
 * devotion entries with the list [1] and marks each weekday that has an entry. It also checks
 * whether any entry falls on today. That check picks the notice type, and the week row goes into
 * the payload. The notification is keyed by the source target and the optional push id.
 */
package app.bible.reading

import app.devotion.DevotionRepository
import app.notify.BibleNotifier
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.module.pray.data.DetailPrayData
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification.PrayNotifyData
import kotlinx.coroutines.CoroutineScope

internal class PrayNotifyJob(
    private val tag: String,
    private val prayData: DetailPrayData,
    private val source: PrayTarget,
    private val pushId: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val entries = DevotionRepository.queryWeekEntries(arrayListOf(1))
        val weekStatus = IntArray(7)
        var todayDone = false
        val todayDate = DevotionRepository.formatDate(System.currentTimeMillis())
        for (entry in entries) {
            // dayOfWeek is treated as 1 to 7, so 3 marks slot 2; any value outside that range is
            // dropped by the check below.
            val index = entry.dayOfWeek - 1
            if (index in 0..6) weekStatus[index] = 1
            // Today is matched by comparing the formatted current date with each entry's dayKey.
            if (todayDate == entry.dayKey) todayDone = true
        }

        BibleNotifier.show(
            BibleApplication.get(),
            tag,
            BibleNormalNotificationData(
                if (todayDone) PrayNowNotice else MorningPrayNotice,
                PrayNotifyData(
                    prayData.daily,
                    prayData.index,
                    prayData.content,
                    weekStatus.toList()
                )
            ),
            source.notificationKey(),
            pushId
        )

    }
}
