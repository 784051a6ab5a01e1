/*
 * Starts MainActivity with the panel's last tap moved into the past and notifications reported
 * off, then waits for the panel and its dot, icon4, to show. It then taps the panel and expects
 * the float-window tip dialog and the dot to go while the panel stays.
 */
package app.home2

import android.app.Application
import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.idleUntil
import testsupport.startMainActivity
import testsupport.homeTab
import testsupport.reminderLastTappedLongAgo

/** Home's reminder panel: its dot stays until the panel is tapped today (ReminderDateChecker), the tap shows the overlay tip. */
@RunWith(RobolectricTestRunner::class)
class ReminderPanelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun lastTappedLongAgo() {
        // This runs before each test, so the old tap date and disabled notifications are in place
        // when startMainActivity builds the tab.
        reminderLastTappedLongAgo()
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
    }

    @Test
    fun tappingThePanelShowsTheOverlayTipAndClearsTodaysDot() {
        val activity = startMainActivity()
        val home = homeTab(activity)
        val panel = home.binding!!.panel1
        val dot = home.binding!!.icon4
        // Both views are shown after loading, so the test waits for them.
        idleUntil { panel.visibility == View.VISIBLE && dot.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dot.visibility)

        panel.performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.bible_import_float_window), tip.findViewById<TextView>(R.id.tvTitle).text.toString())
        // The dot's hiding is awaited rather than asserted at once after the click.
        idleUntil { dot.visibility == View.GONE }
        assertEquals(View.GONE, dot.visibility)
        assertEquals(View.VISIBLE, panel.visibility)
    }
}
