/*
 * Reacts to screen and system-dialog broadcasts according to the mode given at construction. Mode
 * 0 throttles events to one per second of elapsed realtime. It drops screen-on while the keyguard
 * is locked, and drops system-dialog closes whose reason is not home, recents or gesture. It then
 * posts to ExpandFloatHelper.handler: message 1 for the float path or message 2 for the
 * notification path. Any other mode only asks FBMsgService's retry policy for an FCM token when
 * the screen turns on.
 */
package app.bible.reading

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import startup.AppContextHolder
import device.DeviceUtils
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.push.FBMsgService
import java.util.Locale

/**
 * 屏幕变化广播接收器
 */
class ScreenEventReceiver(private val mode: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (mode) {
            0 -> {
                try {
                    val now = SystemClock.elapsedRealtime()
                    // A lastRunTime of 0 or less means no earlier run. Otherwise, for example, an
                    // event 400 ms after the last run is dropped.
                    if (ExpandFloatHelper.lastRunTime <= 0 || now - ExpandFloatHelper.lastRunTime >= 1000) {
                        if (Intent.ACTION_SCREEN_ON == intent?.action) {
                            val kgm = AppContextHolder.context()
                                .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
                            if (kgm != null) {
                                if (kgm.isKeyguardLocked) {
                                    return
                                }
                            }
                        }
                        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action) {
                            val actions = arrayOf("homekey", "recentapps", "fs_gesture")
                            // The reason is lower-cased with Locale.ROOT, so HomeKey matches. A
                            // missing reason gives null, which is not in the list, so it returns.
                            if (!actions.contains(
                                    intent?.getStringExtra("reason")
                                        ?.lowercase(
                                            Locale.ROOT
                                        )
                                )
                            ) {
                                return
                            }
                        }
                        // The throttle time is set only for events that passed the filters, so
                        // dropped events do not delay the next one.
                        ExpandFloatHelper.lastRunTime = now
                        // While an activity is started, a home or recents press with the float
                        // views allowed sends message 1 instead of 2.
                        if (BibleApplication.startedActivityCount > 0 && Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent?.action && DeviceUtils.isOverlayAllowed()) {
                            // an active VPN falls through to the regular notification path
                            var netPermit = true
                            val connService = AppContextHolder.context()
                                .getSystemService(Context.CONNECTIVITY_SERVICE)
                            val cm = if (connService is ConnectivityManager) connService else null
                            if (cm != null) {
                                try {
                                    val activeNetwork = cm.activeNetwork
                                    // No active network, or no capabilities for it, counts as
                                    // permitted. Only the VPN transport turns the permit off.
                                    netPermit = if (activeNetwork == null) {
                                        true
                                    } else {
                                        val networkCapabilities =
                                            cm.getNetworkCapabilities(activeNetwork)
                                        networkCapabilities == null || !networkCapabilities.hasTransport(
                                            NetworkCapabilities.TRANSPORT_VPN
                                        )
                                    }
                                } catch (t: Throwable) {
                                    // failures leave the float path permitted
                                }
                            }
                            if (netPermit) {
                                ExpandFloatHelper.handler.sendEmptyMessage(1)
                                return
                            }
                        }
                        // This is reached by screen-on, by closes while no activity is started or
                        // overlays are not allowed, and when a VPN is active.
                        ExpandFloatHelper.handler.sendEmptyMessage(2)
                    }
                } catch (t: Throwable) {
                    // errors are swallowed
                }
            }

            else -> {
                if (Intent.ACTION_SCREEN_ON == intent?.action) {
                    // Modes other than 0 ignore every action except screen-on.
                    FBMsgService.retryPolicy.requestFcmToken(null)
                }
            }
        }
    }
}
