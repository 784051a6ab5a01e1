/*
 * Tests Settings' notification and overlay switches, whose checked state follows the system's
 * permissions. tap() sends a single ACTION_UP event at (0, 0) to a switch and idles the looper so
 * any posted work runs. The notification case asks for POST_NOTIFICATIONS and feeds the answer
 * back by hand, while the overlay case must start OverlayPermInvisibleMan.
 */
package com.garbetro.lannbible.module.mine.view

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.garbetro.lannbible.R
import com.garbetro.lannbible.notifier.floatwindow.OverlayPermInvisibleMan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Settings' notification and overlay switches, which follow the system's permissions. */
@RunWith(RobolectricTestRunner::class)
class SettingSwitchesTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun tap(view: View) {
        // The MotionEvent is dispatched straight to the switch, then the looper is idled so
        // handlers it posts run before the asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun withNotificationsOffTheSwitchAsksForThePermissionAndFollowsTheAnswer() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Notifications are disabled before the activity is built, so the switch starts unchecked.
        notifications.setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.setting_notification), activity.viewBinding.sbNotification.text.toString())
        assertFalse(activity.viewBinding.sbNotification.isChecked)

        tap(activity.viewBinding.sbNotification)
        val request = shadowOf(activity).lastRequestedPermission
        // The request must carry code 153 and only POST_NOTIFICATIONS; the answer is fed back with
        // the same code.
        assertEquals(153, request.requestCode)
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        notifications.setNotificationsEnabled(true)
        // With the permission granted and notifications enabled first, calling
        // onRequestPermissionsResult directly must check the switch.
        activity.onRequestPermissionsResult(153, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.viewBinding.sbNotification.isChecked)
    }

    @Test
    fun withoutTheOverlayPermissionTheSwitchAsksForIt() {
        // No overlay permission is granted here, so sbAds starts unchecked and a tap starts
        // OverlayPermInvisibleMan.
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(app.getString(R.string.setting_float_window), activity.viewBinding.sbAds.text.toString())
        assertFalse(activity.viewBinding.sbAds.isChecked)
        tap(activity.viewBinding.sbAds)
        assertEquals(OverlayPermInvisibleMan::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
