package app.util

import android.Manifest
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.garbetro.lannbible.BibleApplication

/** Activity, fragment and notification state checks shared by the screens. */
object ActivityUtils {

    /** An activity counts as alive while it is neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isValid(activity: Activity?): Boolean = isAlive(activity)

    @JvmStatic
    fun isActive(activity: Activity?): Boolean = isAlive(activity)

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = isAlive(activity)

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isAlive(activity)

    @JvmStatic
    fun isAttached(fragment: Fragment?): Boolean =
        fragment != null && fragment.isAdded && !fragment.isDetached

    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean =
        isAttached(fragment) && isAlive(fragment!!.activity)

    /** Opens url in DefaultWebActivity, which reads the extras "label" and "url". */
    @JvmStatic
    fun openUrl(activity: Activity, title: String?, url: String) {
        activity.startActivity(
            Intent().setClassName(activity, "com.garbetro.lannbible.module.web.DefaultWebActivity")
                .putExtra("label", title)
                .putExtra("url", url)
        )
    }

    /** POST_NOTIFICATIONS exists from Android 13; before that the app may always post. */
    @JvmStatic
    fun isNotificationPermissionGranted(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(
                BibleApplication.getAppContext(), Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun arePostNotificationsEnabled(): Boolean = isNotificationPermissionGranted()

    /** Whether notifications of the app are switched on in the system settings. */
    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(BibleApplication.getAppContext()).areNotificationsEnabled()

    /** With notifications on, the setting row leads to the system settings to switch them off. */
    @JvmStatic
    fun shouldOpenNotificationSettings(): Boolean = isNotificationEnabled()

    /** The notification guide stays until notifications are switched on. */
    @JvmStatic
    fun shouldKeepGuide(): Boolean = !isNotificationEnabled()

    @JvmStatic
    fun isScreenOn(): Boolean =
        (BibleApplication.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
}

val Activity?.isAlive: Boolean get() = ActivityUtils.isAlive(this)

val Activity?.isNotFinishing: Boolean get() = ActivityUtils.isAlive(this)

fun Activity?.isActivityAlive(): Boolean = ActivityUtils.isAlive(this)

@JvmName("isActivityAliveOf")
fun isActivityAlive(activity: Activity?): Boolean = ActivityUtils.isAlive(activity)

fun Activity?.isActivityValid(): Boolean = ActivityUtils.isAlive(this)

/** Cancels the animator and drops its listeners so nothing runs after the screen is gone. */
fun Animator.cancelSafely() {
    removeAllListeners()
    cancel()
}

@JvmName("cancelAnimatorSafely")
fun cancelSafely(animator: Animator?) {
    animator?.cancelSafely()
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun findChildView(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)

@JvmName("findTypedChildView")
fun <T : View> findChildView(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)
