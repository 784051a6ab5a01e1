/*
 * Tests the Mine tab rows reached from MainActivity and the permission screen its Permission row
 * opens. mineTab(main) supplies the tab fragment whose binding is clicked, and each started intent
 * is used to build the next screen. The prayer database is cleared after each test, because
 * recordPrayerOfThisSlot() writes to it and the counted prayers would carry over otherwise.
 */
package com.garbetro.lannbible.module.mine.view

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.InPrayerActivity
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import testsupport.idleUntil
import testsupport.mineTab
import testsupport.recordPrayerOfThisSlot

/** The Mine tab's rows not covered elsewhere, and the permission screen its Permission row opens. */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun reset() {
        // Room's clearAllTables may not run on the main thread, so it runs on a new thread that is
        // joined before the next test starts.
        kotlin.concurrent.thread { com.garbetro.lannbible.module.pray.db.PrayDatabase.instance().clearAllTables() }.join()
    }

    @Test
    fun thePermissionRowOpensTheFloatWindowTipWhoseSettingAsksForThePermission() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mineTab(main).binding!!.permission.performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)

        // The permission screen is built from the intent the row started.
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, next).setup().get()
        assertEquals(activity.getString(R.string.permission), activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val row = activity.findViewById<ViewGroup>(R.id.rlTop)
        assertEquals(activity.getString(R.string.setting_float_window), (row.getChildAt(0) as TextView).text.toString())
        // Tapping the float window row shows a tip dialog; the idle lets it come up.
        row.performClick()
        ShadowLooper.idleMainLooper()
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        // The tip's setting button starts OverlayPermInvisibleMan to ask for the overlay
        // permission.
        tip.findViewById<View>(R.id.tvSetting).performClick()
        assertEquals(OverlayPermInvisibleMan::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The back arrow finishes the permission screen.
        activity.findViewById<View>(R.id.iv_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPrayerOfThisSlotIsCountedAndThePrayerRowReturnsToIt() {
        // One prayer recorded for the current slot before MainActivity starts, so the count shows
        // "1".
        recordPrayerOfThisSlot(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = mineTab(main).binding!!
        idleUntil { binding.tvReadTime.text.toString() == "1" }
        assertEquals("1", binding.tvReadTime.text.toString())
        // The prayer row starts InPrayerActivity.
        binding.llPrayer.performClick()
        assertEquals(InPrayerActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theStudyRowOpensTheReadTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mineTab(main).binding!!.llStudy.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The study row switches the pager to tab 1.
        assertEquals(1, main.pagerAdapter.currentIndex)
    }
}
