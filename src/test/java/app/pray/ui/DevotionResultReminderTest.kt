/*
 * Opens DevotionResultActivity with the reminder's last tap moved into the past and waits up to
 * five seconds for the bottom row to show. It then taps the reminder and expects the result-guide
 * tip and the row to hide.
 */
package app.pray.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.DevotionResultActivity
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

/** The devotion result's reminder row: the tap shows the overlay tip and the row goes for the day. */
@RunWith(RobolectricTestRunner::class)
class DevotionResultReminderTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun tappingTheReminderShowsTheOverlayTipAndHidesTheRow() {
        // This is set before the activity is built, so the screen sees the old date when it
        // starts.
        reminderLastTappedLongAgo()
        val activity = Robolectric.buildActivity(DevotionResultActivity::class.java).setup().get()
        val row = activity.viewBinding.bottomPanel
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The looper runs for a second first, then polling continues with a 5000 ms cap, because
        // the row appears after loading.
        idleUntil(5000) { row.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, row.visibility)

        activity.viewBinding.rlReminderLayout.performClick()
        val tip = ShadowDialog.getLatestDialog()
        // This tip's title differs from the Home panel's float-window tip.
        assertEquals(app.getString(R.string.bible_import_guide_result_title), tip.findViewById<TextView>(R.id.tvTitle).text.toString())
        idleUntil(5000) { row.visibility == View.GONE }
        assertEquals(View.GONE, row.visibility)
    }
}
