/*
 * Helpers for the notification guide: a permission check, a route into the system notification
 * settings, and a once-a-day gate. shouldShowGuide reads the last show time that
 * launchShowTimeCheck stores through guideShowTimeCoroutine, so a guide shown today blocks further
 * shows until the local date changes. The shared MainScope is not cancelled by this object.
 */
package app.guide2

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.format.DateUtils
import app.base.BaseActivity
import app.network.PreferenceStore
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object GuideNotificationHelper {

    @JvmField
    val scope: CoroutineScope = MainScope()

    // 检查通知权限
    @JvmStatic
    fun canPostNotifications(activity: android.app.Activity): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. An exception thrown by the
        // check is also treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return try {
                ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            } catch (e: Exception) {
                true
            }
        }
        // Android 12 及以下默认返回 true
        return true
    }

    // 打开通知设置，失败时改为打开应用详情页
    @JvmStatic
    fun openNotificationSettings(activity: BaseActivity<*>) {
        try {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, "com.garbetro.lannbible")
                putExtra("app_package", "com.garbetro.lannbible")
                putExtra("app_uid", BibleApplication.getApplication().applicationInfo.uid)
            }
            activity.startActivity(intent)
        } catch (e: Throwable) {
            // Fallback: opens the app details screen for this package. If that also fails, the
            // error is swallowed and nothing opens.
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", BibleApplication.getApplication().packageName, null)
                }
                activity.startActivity(intent)
            } catch (e: Throwable) {
            }
        }
    }

    // 每日引导
    // 读取 noti_guide_last_show_time，若今天未展示则允许显示
    suspend fun shouldShowGuide(): Boolean {
        val lastShowTime = PreferenceStore.readLong("noti_guide_last_show_time", 0L)
        // Zero is the default when nothing was ever stored, for example on a first launch, so the
        // guide is allowed.
        if (lastShowTime == 0L) return true
        // isToday compares against the device's current local date, so a show at 23:59 still
        // allows another at 00:01.
        return !DateUtils.isToday(lastShowTime)
    }

    // 在 IO 线程写入今日已展示的时间
    @JvmStatic
    fun launchShowTimeCheck() {
        scope.launch(Dispatchers.IO) { guideShowTimeCoroutine() }
    }
}
