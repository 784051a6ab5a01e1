/*
 * Records pray entries and publishes the days of the current week that have entries, as a list of
 * day-of-week values in weeks.
 */
package app.pray

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devotion.DevotionRepository
import com.garbetro.lannbible.module.pray.db.PrayDatabase
import entity.PrayDayEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WeekViewModel(application: Application) : AndroidViewModel(application) {
    val weeks = MutableLiveData<List<Int>>()

    /** Records the entry, then posts this week's days of its kind. */
    fun load(entry: PrayDayEntry) {
        viewModelScope.launch(Dispatchers.IO) { WeekLoadAction(entry, this@WeekViewModel) }
    }

    companion object {
        suspend fun fetchWeekStatus(viewModel: WeekViewModel, slot: Int) {
            // Slots 1 and 2 come from the repository; any other slot queries the database for type
            // 3 over this week's dates.
            val days = if (slot == 1 || slot == 2) {
                DevotionRepository.queryWeekEntries(null)
            } else {
                // Dates of the current week, starting on Sunday
                val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val calendar = Calendar.getInstance()
                calendar.firstDayOfWeek = Calendar.SUNDAY
                // With Sunday as the first day, setting DAY_OF_WEEK moves back within the current
                // week: on a Wednesday it steps three days back to Sunday.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                val dates = mutableListOf<String>()
                // Produces seven dates, Sunday through Saturday, each formatted as eight digits in
                // yyyyMMdd form.
                for (i in 0..6) {
                    val d = sdf.format(calendar.time)
                    dates.add(d)
                    calendar.add(Calendar.DAY_OF_WEEK, 1)
                }
                PrayDatabase.instance().prayDao().queryEntries(arrayListOf(3), dates)
            }
            val list = days.map { it.dayOfWeek }.toList()

            // Uses postValue because this runs on the IO dispatcher, not the main thread.
            viewModel.weeks.postValue(list)
        }
    }
}
