/*
 * Inserts the entry before refreshing its week, so the refresh query already includes the new
 * entry.
 */
package app.pray

import entity.PrayDayEntry
import com.garbetro.lannbible.module.pray.db.PrayDatabase

internal suspend fun WeekLoadAction(entry: PrayDayEntry, viewModel: WeekViewModel) {
    PrayDatabase.instance().prayDao().insertEntry(entry)
    WeekViewModel.fetchWeekStatus(viewModel, entry.type)
}
