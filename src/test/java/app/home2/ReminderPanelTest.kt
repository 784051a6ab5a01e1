package app.home2

import android.app.Application
import android.app.NotificationManager
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.network.PreferenceStore
import com.garbetro.lannbible.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testsupport.idleUntil
import testsupport.startMainActivity
import testsupport.homeTab

/** Home's reminder panel: its dot stays until the panel is tapped today (ReminderDateChecker), the tap shows the overlay tip. */
@RunWith(RobolectricTestRunner::class)
class ReminderPanelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun lastTappedLongAgo() {
        runBlocking { PreferenceStore.secondaryInstance.writeLong("lastReminderClickTime", 1_000_000_000_000L) }
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // DateUtils.isToday reads the framework's clock, which Robolectric starts in 1970; the app writes real times.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    @Test
    fun tappingThePanelShowsTheOverlayTipAndClearsTodaysDot() {
        val activity = startMainActivity()
        val home = homeTab(activity)
        val panel = home.binding!!.panel1
        val dot = home.binding!!.icon4
        idleUntil { panel.visibility == View.VISIBLE && dot.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dot.visibility)

        panel.performClick()
        val tip = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.bible_import_float_window), tip.findViewById<TextView>(R.id.tvTitle).text.toString())
        idleUntil { dot.visibility == View.GONE }
        assertEquals(View.GONE, dot.visibility)
        assertEquals(View.VISIBLE, panel.visibility)
    }
}
