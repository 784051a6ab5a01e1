/*
 * Builds two reminders from today's devotion. One shows the devotion itself; the other shows the
 * day's verse under the app name. Both read the devotion through todayDevotion and draw their
 * float view with noticeView. In each, prepare sets the keys and notice type it works under,
 * createView returns the overlay view, and openTarget posts the system notification. When the
 * repository has no devotion data, createView returns null and openTarget returns without posting
 * anything.
 */
package app.bible.reading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.devotion.DevotionRepository
import app.notify.BibleNotifier
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.data.DevotionUIData
import com.garbetro.lannbible.module.pray.data.toUIData
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification
import com.garbetro.lannbible.notifier.DevotionNotification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Today's devotion. */
internal fun todayDevotion(): DevotionUIData? {
    val app = BibleApplication.get()
    // Null when the repository has no devotion data; every caller here treats that as nothing to
    // show.
    return DevotionRepository.getDevotionData(app)?.toUIData(app)
}

/**
 * Float view of a notice: its title and today's verse with its reference.
 */
internal fun noticeView(title: String, content: String?, index: String?): View {
    // Inflated with a null parent, so the layout root's own layout parameters are not applied
    // until whoever attaches the view supplies them.
    val view = LayoutInflater.from(BibleApplication.get()).inflate(R.layout.float_notice, null)
    view.findViewById<TextView>(R.id.tv_title).text = title
    view.findViewById<TextView>(R.id.tv_content).text = content
    view.findViewById<TextView>(R.id.tv_info).text = index
    return view
}

/**
 * Devotion reminder.
 */
class DevotionTarget : AbstractNotifier() {

    override fun prepare() {
        timeKey = "bible_devotion_last_show_time_long"
        countKey = "bible_devotion_notify_show_count"
        type = DevotionNotice
    }

    override fun createView(data: Bundle?): View? {
        val devotion = todayDevotion() ?: return null
        // Falls back to the author name when the devotion has no title, and shows the daily text
        // with its reference.
        return noticeView(devotion.title ?: devotion.authorName, devotion.daily, devotion.index)
    }

    override fun openTarget(source: String, pushId: String?) {
        val devotion = todayDevotion() ?: return
        // Glide loads the avatar synchronously while the notice is built, so it is built off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            BibleNotifier.show(
                BibleApplication.get(), source,
                BibleNormalNotificationData(DevotionNotice, DevotionNotification.DevotionNotificationData(devotion)),
                getTag(), pushId
            )
        }
    }
}

/**
 * Bible reading reminder with today's verse.
 */
class BibleReadTarget : AbstractNotifier() {

    override fun prepare() {
        timeKey = "bible_reading_last_show_time_long"
        countKey = "bible_reading_notify_show_count"
        type = BibleReadingNotice
    }

    override fun createView(data: Bundle?): View? {
        val devotion = todayDevotion() ?: return null
        // Titled with the app name rather than the devotion's title, while the body shows the same
        // daily text and reference as the devotion reminder.
        return noticeView(BibleApplication.get().getString(R.string.app_name), devotion.daily, devotion.index)
    }

    override fun openTarget(source: String, pushId: String?) {
        val devotion = todayDevotion() ?: return
        // Unlike the devotion reminder, this is posted on the calling thread; the data passes the
        // daily text twice, the reference, and an empty list.
        BibleNotifier.show(
            BibleApplication.get(), source,
            BibleNormalNotificationData(
                BibleReadingNotice,
                DayNotification.PrayNotifyData(devotion.daily, devotion.index, devotion.daily, emptyList())
            ),
            getTag(), pushId
        )
    }
}
