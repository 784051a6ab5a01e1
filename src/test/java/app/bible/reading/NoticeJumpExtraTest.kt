/*
 * Round-trips notification payloads through an Intent parcel, the way a PendingIntent carries
 * them. It checks that the jump type and the nested data come back intact, and that the notice ids
 * are all distinct.
 */
package app.bible.reading

import android.content.Intent
import android.os.Parcel
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.DayNotification
import com.garbetro.lannbible.notifier.StickPrayData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A notice's "jump_type" extra crosses a parcel, as a PendingIntent does, and still names its type. */
@RunWith(RobolectricTestRunner::class)
class NoticeJumpExtraTest {

    private fun throughParcel(payload: NotificationPayload): NotificationPayload? {
        val parcel = Parcel.obtain()
        // The payload is stored as a Serializable extra under jump_type, and the whole Intent is
        // flattened into the parcel.
        Intent().putExtra("jump_type", payload).writeToParcel(parcel, 0)
        // Reading has to start from the beginning of what was just written.
        parcel.setDataPosition(0)
        val intent = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        // The extras are unparcelled with the test's class loader so the payload classes can be
        // resolved.
        intent.setExtrasClassLoader(javaClass.classLoader)
        // The as? cast yields null instead of throwing if the extra is missing or has another
        // type.
        return intent.getSerializableExtra("jump_type") as? NotificationPayload
    }

    @Test
    fun normalNoticeKeepsItsTypeAndPayload() {
        val read = throughParcel(
            BibleNormalNotificationData(NightPrayNotice, DayNotification.PrayNotifyData("d", "i", "c", listOf(1, 0), true))
        ) as BibleNormalNotificationData
        assertEquals(NightPrayNotice, read.type)
        // After deserialization the type must still equal the NightPrayNotice object and print as
        // NIGHT_PRAY.
        assertEquals("NIGHT_PRAY", read.type.toString())
        assertEquals(true, (read.data as DayNotification.PrayNotifyData).isNight)
    }

    @Test
    fun stickyBeanKeepsItsTypeAndNoticesPostApart() {
        val read = throughParcel(BibleNotificationBean(PrayNotificationType, StickPrayData(3, 4, true))) as BibleNotificationBean<*>
        assertEquals(PrayNotificationType, read.type)
        assertNotEquals(ReadNotificationType, read.type)
        val ids = listOf(BibleReadingNotice, TodayReadingNotice, DevotionNotice, MorningPrayNotice, NightPrayNotice, PrayNowNotice, QuizNotice).map { it.id }
        // A list and its set having equal sizes means no two of the seven notices share an id.
        assertEquals(ids.size, ids.toSet().size)
    }
}
