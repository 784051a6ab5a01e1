/*
 * Posts each reminder type through BibleNotifier.resetAndShow into Robolectric's shadow
 * NotificationManager and checks the channel and count. It then inflates one notification's big
 * view and clicks its root to read the intent that opens MainActivity. A second test checks that
 * show posts nothing for a type already shown until resetAndShow is called again.
 */
package app.notify

import android.app.Application
import android.app.NotificationManager
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import app.bible.reading.BibleReadingNotice
import app.bible.reading.DevotionNotice
import app.bible.reading.MorningPrayNotice
import app.bible.reading.NightPrayNotice
import app.bible.reading.PrayNowNotice
import app.bible.reading.QuizNotice
import app.bible.reading.TodayReadingNotice
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Local reminders: each notice type posts its own notification, whose tap opens MainActivity with jump_type. */
@RunWith(RobolectricTestRunner::class)
class BibleNotifierTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, so the shadow is taken afresh on each use.
     */
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Test
    fun eachNoticeTypePostsItsNotificationAndTheTapOpensMain() {
        val types = listOf(BibleReadingNotice, TodayReadingNotice, DevotionNotice, MorningPrayNotice, NightPrayNotice, PrayNowNotice, QuizNotice)
        types.forEach { BibleNotifier.resetAndShow(app, "local", BibleNormalNotificationData(it, null), null, null) }
        // Each type is looked up by its id, and all of them use the same channel.
        types.forEach { assertEquals("normal_channel_sound", manager.getNotification(it.id).channelId) }
        // One notification per type means the seven ids are distinct.
        assertEquals(types.size, manager.size())

        val morning = BibleNormalNotificationData(MorningPrayNotice, DayNotification.PrayNotifyData("d", "i", "c", listOf(1, 0), false))
        BibleNotifier.resetAndShow(app, "local", morning, "tag1", null)
        // The RemoteViews are applied into a throwaway FrameLayout to get real views to click.
        val view = manager.getNotification(MorningPrayNotice.id).bigContentView.apply(app, FrameLayout(app))
        view.findViewById<android.view.View>(R.id.root).performClick()
        // The click fires from the application, so the started intent is read from the
        // application's shadow.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        assertEquals("local", started.getStringExtra("jump_from"))
        // jump_type carries the notification data itself, serialized.
        assertEquals(MorningPrayNotice, (started.getSerializableExtra("jump_type") as BibleNormalNotificationData).type)
    }

    @Test
    fun aTypeShownOnceARoundUntilTheNextReset() {
        val data = BibleNormalNotificationData(DevotionNotice, null)
        BibleNotifier.resetAndShow(app, "local", data, null, null)
        // Clearing the posted notifications does not reset BibleNotifier's record of shown types.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        BibleNotifier.show(app, "local", data, null, null)
        assertEquals(0, manager.size())
        BibleNotifier.resetAndShow(app, "local", data, null, null)
        assertEquals(1, manager.size())
    }
}
