/*
 * Handles two message codes on the looper it is given. Code 1 launches the float check on the main
 * scope. Code 2 decides whether to show a reminder by running a chain of gates in order: no
 * started activity, a supported language, the remote main switch, the new-user safe window, then
 * the minimum gap, the daily cap and the screen or overlay state. Any failing gate ends handling
 * silently. When every gate passes, it walks ExpandFloatHelper's priority ring from the saved
 * counter, shows the first notifier that is due, and persists the next start index on an IO
 * coroutine.
 */
package app.bible.reading

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import startup.AppContextHolder
import app.network.AppUtils
import device.DeviceUtils
import app.util.ActivityUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Locale

class ReminderHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            // Code 1 does nothing else here; every gate below applies only to code 2.
            MainScope().launch { runReminderCheckJob() }
        } else if (msg.what == 2) {
            // While any activity counts as started, code 2 shows nothing.
            if (BibleApplication.startedActivityCount > 0) {
                return
            }
            // A system language the app has no content for (it falls back to English) suppresses
            // reminders.
            if (!TextUtils.isEmpty(AppUtils.supportedLanguage()) && AppUtils.supportedLanguage() != Locale.getDefault().language) {
                return
            }

            // check switch
            val mainSwitchValue = FirebaseRemoteConfig.getInstance().getValue("notify_main_switch")
            // A key with no remote or default value leaves the switch on, and so does a value that
            // fails to parse as a long. Otherwise only 1 passes, so 0 or 2 both stop here.
            if (mainSwitchValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                val mainSwitch: Boolean = try {
                    mainSwitchValue.asLong().toInt() == 1
                } catch (e: Exception) {
                    true
                }
                if (!mainSwitch) {
                    return
                }
            }

            // check safe time
            val packageManager = AppContextHolder.context().packageManager
            val packageName: String = AppContextHolder.context().packageName
            val firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime
            val safeValue = FirebaseRemoteConfig.getInstance().getValue("notification_new_user_safe")
            val safeMinutes: Int = if (safeValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                try {
                    safeValue.asLong().toInt()
                } catch (e: Exception) {
                    0
                }
            } else {
                0
            }
            // Minutes become milliseconds, so 30 gives 1,800,000. An unset or unparsable value
            // gives 0, which turns the window off.
            val safeTime = safeMinutes * 60000
            val now = System.currentTimeMillis()
            val gap = now - firstInstallTime

            // For example, an install 10 minutes ago with a 30-minute window gives 600,000 <
            // 1,800,000, so it returns. A negative gap, where the clock reads earlier than the
            // install time, is let through.
            if (gap > 0 && safeTime > 0 && gap < safeTime) {
                return
            }
            // Zero means no notification has been recorded yet, so the gap, daily-count and screen
            // checks are all skipped.
            if (0L != AbstractNotifier.globalLastNotifyTime) {
                val now = System.currentTimeMillis()
                // a clock set back before the last notification skips these checks
                if (now >= AbstractNotifier.globalLastNotifyTime) {
                    // 本次通知与上次通知的间隔要大于X分钟，默认10分钟
                    val diffValue = FirebaseRemoteConfig.getInstance().getValue("notification_diff_time")
                    val diffMinutes: Int = if (diffValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                        try {
                            diffValue.asLong().toInt()
                        } catch (e: Exception) {
                            10
                        }
                    } else {
                        10
                    }
                    val notifyGap = diffMinutes * 60000
                    // For example, a last notification 5 minutes ago with the default of 10 gives
                    // 300,000 < 600,000, so it returns.
                    if (now - AbstractNotifier.globalLastNotifyTime < notifyGap) {
                        return
                    }

                    // 全局每天最多通知X次，默认60次
                    val countValue = FirebaseRemoteConfig.getInstance().getValue("notification_day_count")
                    val notifyGlobalCount: Int = if (countValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                        try {
                            countValue.asLong().toInt()
                        } catch (e: Exception) {
                            60
                        }
                    } else {
                        60
                    }
                    // A cap of zero or below blocks every reminder that reaches this point.
                    if (notifyGlobalCount <= 0) {
                        return
                    }
                    // The count only limits reminders when the last notification was today. A last
                    // notification on an earlier day passes whatever dayCount holds.
                    if (DateUtils.isToday(AbstractNotifier.globalLastNotifyTime) && AbstractNotifier.dayCount >= notifyGlobalCount) {
                        return
                    }
                    // A dark screen still allows the reminder when float views may be shown.
                    if (!ActivityUtils.isScreenOn() && !DeviceUtils.isOverlayAllowed()) {
                        return
                    }
                }
            }

            // walk the priority ring from the saved index and show the first notifier that is due
            var i = ExpandFloatHelper.counter
            val prioritiesLength = ExpandFloatHelper.steps.size
            do {
                // A position outside steps maps to -1, and an index outside notifiers gives null,
                // so such slots are skipped rather than failing.
                val index = ExpandFloatHelper.steps.getOrNull(i) ?: -1
                val notice = ExpandFloatHelper.notifiers.getOrNull(index)
                if (notice != null && notice.shouldNotify()) {
                    notice.show()
                    // The next run starts after the slot just shown. For example, with 4 steps,
                    // showing at slot 3 stores 0.
                    ExpandFloatHelper.counter = (i + 1) % prioritiesLength
                    CoroutineScope(Dispatchers.IO).launch { savePriorityIndexJob() }
                    return
                }
                // The loop ends after one full turn back to the saved counter. If no notifier is
                // due, nothing is shown and the counter is left unchanged.
                i = (i + 1) % prioritiesLength
            } while (i != ExpandFloatHelper.counter)
        }
    }
}
