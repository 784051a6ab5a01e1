/*
 * Polls every 200 ms for the notification permission to be granted, for as long as the activity's
 * notificationRequested flag stays true. On a grant it logs an event tagged with the activity's
 * helper value and launches the new-user report on the activity's lifecycle scope. It then clears
 * the flag so the loop ends, opens MainActivity and posts the sticky prayer notification.
 * GuidePermissionCoroutine wraps the loop as a suspend block that takes a scope and ignores it.
 */
package app.guide2

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.AnalyticsTracker
import app.bible.reading.StickPrayNotificationType
import app.bible.reading.StickNotificationHelper
import app.util.ActivityUtils
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.BibleNotificationBean
import com.garbetro.lannbible.notifier.StickPrayData
import com.garbetro.lannbible.notifier.guide.notification.NotificationGuideMainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// NotificationGuideMainActivity 里的协程轮询权限授予是否到手。
suspend fun guidePermissionCoroutine(activity: NotificationGuideMainActivity) {
    // The flag is checked before each wait. If no grant arrives and nothing clears the flag, the
    // loop keeps running until its coroutine is cancelled.
    while (activity.notificationRequested) {
        delay(200L)
        if (ActivityUtils.isNotificationPermissionGranted()) {
            val bundle = Bundle().also { it.putString("flag", activity.helper) }
            AnalyticsTracker.trackAnalyticsEvent(bundle, "noti_perm_grant_got")

            activity.lifecycleScope.launch { newUserTrackingCoroutine() }

            activity.notificationRequested = false
            activity.startActivity(Intent(activity, MainActivity::class.java))
            StickNotificationHelper.postNotification(
                BibleNotificationBean(
                    StickPrayNotificationType,
                    StickPrayData(0L, 0L, true)
                )
            )
        }
    }
}

/** [guidePermissionCoroutine] as the coroutine block of the fallback path. */
class GuidePermissionCoroutine(
    private val activity: NotificationGuideMainActivity,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = guidePermissionCoroutine(activity)
}
