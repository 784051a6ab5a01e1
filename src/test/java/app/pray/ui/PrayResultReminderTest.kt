/*
 * Opens PrayResultTaskActivity with a prayer count of 1 and the reminder's last tap moved into the
 * past, and checks that the bottom row shows. It then taps the reminder and expects the
 * result-guide tip and the row to hide.
 */
package app.pray.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.PrayResultTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import testsupport.reminderLastTappedLongAgo

/** The prayer result's reminder row: the tap shows the overlay tip and the row goes for the day. */
@RunWith(RobolectricTestRunner::class)
class PrayResultReminderTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun tappingTheReminderShowsTheOverlayTipAndHidesTheRow() {
        reminderLastTappedLongAgo()
        // The count of 1 reaches the screen as the KEY_PRAY_COUNT extra.
        val intent = Intent(app, PrayResultTaskActivity::class.java).putExtra("KEY_PRAY_COUNT", 1)
        val activity = Robolectric.buildActivity(PrayResultTaskActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val row = activity.viewBinding.bottomPanel
        // Unlike the devotion result, the row is checked right after one looper second, without
        // polling.
        assertEquals(View.VISIBLE, row.visibility)

        activity.viewBinding.rlReminderLayout.performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.bible_import_guide_result_title), tip.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Hiding is polled for, up to 5000 ms.
        idleUntil(5000) { row.visibility == View.GONE }
        assertEquals(View.GONE, row.visibility)
    }
}
