package testsupport

import android.app.Application
import android.os.SystemClock
import app.devotion.DevotionRepository
import app.network.PreferenceStore
import app.pray.WeekViewModel
import entity.PrayDayEntry
import kotlinx.coroutines.runBlocking
import java.util.Calendar

/** A prayer of the slot now (morning or evening), as the prayer screens record it. */
fun prayerOfThisSlot() = PrayDayEntry().apply {
    timestamp = System.currentTimeMillis()
    type = if (DevotionRepository.isMorning()) 1 else 2
    dayKey = DevotionRepository.formatDate(timestamp)
    dayOfWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
}

/** Records a prayer of this slot through the week's view model and waits until the week is loaded. */
fun recordPrayerOfThisSlot(app: Application) {
    val week = WeekViewModel(app)
    week.load(prayerOfThisSlot())
    idleUntil { week.weeks.value != null }
}

/** The reminder last tapped long ago; the framework's clock, read by DateUtils.isToday, set to now (Robolectric starts it in 1970). */
fun reminderLastTappedLongAgo() {
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    runBlocking { PreferenceStore.secondaryInstance.writeLong("lastReminderClickTime", 1_000_000_000_000L) }
}
