/*
 * Shows a reminder either as an overlay window pinned to the top of the screen or, without overlay
 * permission, by handing off to the subclass's openTarget, and keeps per-type and app-wide daily
 * show counts. Subclasses supply prepare, createView and openTarget and set type, timeKey and
 * countKey. show drives the flow: it asks isAllowedByRules whether to preload an interstitial,
 * displays, then logs an analytics event. Counts live in memory and are persisted through
 * PreferenceStore: refreshTodayCount loads the per-type pair, show updates both pairs for
 * event-sourced calls, and shouldNotify gates the next show by a minimum gap and a daily cap from
 * remote config.
 */
package app.bible.reading

import ad.display.AdDisplay
import app.base.AnalyticsTracker
import android.app.NotificationManager
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.view.WindowManager
import badge.BadgeCounter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.notifier.NormalType
import common.typeName
import device.DeviceUtils
import helper.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.media.MediaHelpers
import app.floatwindow.OverlayWindowHelper
import app.network.PreferenceStore
import app.network.dipToPx as dp2px
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 公共多样化通知基类
 */
public abstract class AbstractNotifier {

    /**
     * Shared by every subclass, so dayCount and globalLastNotifyTime count shows of all types
     * together, while todayCount and lastNotifyTime below belong to one instance.
     */
    public companion object {
        // 总显示次数和上次显示时间
        public var dayCount: Int = 0
        public var globalLastNotifyTime: Long = 0
        public val isShowing = AtomicBoolean(false)

        init {
            // The read runs on an IO coroutine, so until it completes both fields hold 0.
            CoroutineScope(Dispatchers.IO).launch {
                dayCount = PreferenceStore.secondaryInstance.readInt("n_f_c_total_show_count", 0)
                globalLastNotifyTime = PreferenceStore.secondaryInstance.readLong("n_f_c_base_show_last_time", 0L)
            }
        }
    }
    public var payload: NotificationPayload? = null
    /**
     * Storage keys for this type's last show time and daily count, read in refreshTodayCount and
     * written in updateTagAndLocalLog; a distinct pair per subclass keeps types' counts apart.
     */
    public var timeKey: String = ""
    public var countKey: String = ""
    public var lastNotifyTime = 0L
    /**
     * Picks the overlay sound, the analytics "type" value and the per-type rule checked in
     * isAllowedByRules.
     */
    public var type: NormalType = MorningPrayNotice
    /**
     * Shows of this type today: show sets it to 1 on a new day, refreshTodayCount to 0.
     */
    private var todayCount = 0
    private val diffTimeKey = "item_notify_diff_time"
    private val dayCountKey = "item_notify_day_count"
    private val badgeCounter = BadgeCounter()

    init {
        // The NotificationManager is wrapped in lazy so the system service is fetched only when
        // badgeCounter first uses it; the stored badge counter and date load asynchronously.
        CoroutineScope(Dispatchers.IO).launch {
            stickServiceRestartCoroutine()
        }
        badgeCounter.notificationManager = lazy {
            BibleApplication.providingApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        CoroutineScope(Dispatchers.IO).launch {
            badgeCounter.counter = PreferenceStore.secondaryInstance
                .readInt("badge_log", 0)
            badgeCounter.badgeDate = PreferenceStore.secondaryInstance
                .readLong("badge_date", 0)
        }
    }

    public abstract fun prepare()

    public abstract fun createView(data: Bundle?): View?

    public abstract fun openTarget(source: String, pushId: String?)

    /**
     * A null source becomes "event", which also makes the call count toward the daily totals at
     * the end.
     */
    public fun show(data: Bundle? = null, source: String? = null) {
        var source = source
        if (source == null) {
            source = "event"
        }
        data?.putString("k_fromSource", source)
        val source_f: String = source

        // Both branches preload the interstitial only when the type is high priority and the rules
        // allow its scene.
        val highPriority = FileUtils.isHighPriority(type)
        if (DeviceUtils.isOverlayAllowed()) {
            val allowedByRules = isAllowedByRules(
                isForegroundAd = true,
                type = type
            )
            if (highPriority && allowedByRules) {
                AdDisplay.preloadInterstitialAd(BibleApplication.providingApplication(), "KBL_notify_splash_when_notification_displayed")
            }
            val targetView = this.createView(data)
            targetView?.apply {
                // The remote flag is used only when it does not come from the static default; a
                // static value or a parse failure means true. When false, one shared sound
                // replaces the per-type one.
                val musicValue = FirebaseRemoteConfig.getInstance().getValue("isNotificationMusic")
                val isMusic = if (musicValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                    try {
                        musicValue.asBoolean()
                    } catch (e: Exception) {
                        true
                    }
                } else {
                    true
                }
                // Any type not listed here throws, so a new NormalType must get a sound before it
                // can be shown as an overlay.
                // Verse, devotion and quiz notices share the daily-verse sound, the prayers theirs,
                // and today's reading the reading-plan sound.
                val soundResId = when (type) {
                    BibleReadingNotice -> 2131886087
                    PrayNowNotice,
                    MorningPrayNotice,
                    NightPrayNotice -> 2131886088
                    TodayReadingNotice -> 2131886089
                    DevotionNotice,
                    QuizNotice -> 2131886087
                    else -> throw NoWhenBranchMatchedException()
                }
                MediaHelpers.playRawResource(if (!isMusic) 2131886086 else soundResId, true, true)
                val btnTitle = data?.getString("extra_btn_title")
                // The swipe listener is attached only when the bundle carries a non-empty
                // "extra_btn_title".
                if (!btnTitle.isNullOrEmpty()) MainScope().launch {
                    // fold keeps rawY from the last ACTION_DOWN; on ACTION_UP a downward move over
                    // 50 gives heavy haptic feedback. Example: down at 300, up at 360 gives 60,
                    // which fires; up at 340 gives 40, which does not.
                    var fold = -1f
                    setOnTouchListener(View.OnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                fold = event.rawY
                            }

                            MotionEvent.ACTION_UP -> {
                                if (event.rawY - fold > 50) {
                                    HapticFeedback.hapticFeedbackView(this@apply,
                                        HapticFeedback.VIRTUAL_KEY_HEAVY
                                    )
                                }
                            }

                            else -> {}
                        }
                        // Returning false leaves the event unconsumed, so the click listener set
                        // below still receives taps.
                        return@OnTouchListener false
                    })
                }
                setOnClickListener(JumpToMainClickListener(this, this@AbstractNotifier, source_f, data))
            }
            targetView?.let {
                // 以悬浮窗方式显示在屏幕顶部
                val manager: ViewManager = BibleApplication.providingApplication()
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Full width, 256dp tall and 10dp below the top; FLAG_NOT_TOUCH_MODAL with
                // FLAG_WATCH_OUTSIDE_TOUCH lets touches outside the overlay reach whatever is
                // beneath.
                val params = WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = dp2px(BibleApplication.providingApplication(), 256f)
                params.gravity = Gravity.TOP
                params.y = dp2px(BibleApplication.providingApplication(), 10f)
                params.format = PixelFormat.TRANSPARENT
                params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                // Any overlay still referenced is removed before the new one is added, so one
                // shows at a time. A failure anywhere in this block is swallowed, and then the
                // weak reference keeps the previous view.
                runCatching {
                    OverlayWindowHelper.overlayView.get()?.let { old ->
                        manager.removeView(old)
                    }
                    manager.addView(it, params)
                    OverlayWindowHelper.overlayView = WeakReference(it)
                    // The touch haptic plays only on API 30 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        CoroutineScope(Dispatchers.Main).launch {
                            HapticFeedback.hapticFeedbackView(it, HapticFeedback.KEYBOARD_PRESS)
                        }
                    }
                }
            }
            // "tag" and "push_id" are added only when non-null; the fallback branch logs the same
            // event with style "notification".
            AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                putString("source", source_f)
                putString("style", "overlay")
                putString("type", this@AbstractNotifier.type.typeName)
                this@AbstractNotifier.getTag()?.let {
                    putString("tag",  it)
                }
                data?.getString("jump_push_id")?.let { putString(
                    "push_id",  it
                )
                }
            }, "s_view_show")
        } else {
            // Without overlay permission the rules are checked for the "nt" scene instead of "fw".
            val allowedByRules = isAllowedByRules(
                isForegroundAd = false,
                type = type
            )
            if (highPriority && allowedByRules) {
                AdDisplay.preloadInterstitialAd(BibleApplication.providingApplication(), "KBL_notify_splash_when_notification_displayed")
            }
            this.openTarget(source_f, data?.getString("jump_push_id"))
            AnalyticsTracker.trackAnalyticsEvent(Bundle().apply {
                putString("source", source_f)
                putString("style", "notification")
                putString("type", this@AbstractNotifier.type.typeName)
                this@AbstractNotifier.getTag()?.let {
                    putString("tag",  it)
                }
                data?.getString("jump_push_id")?.let { putString(
                    "push_id",  it
                )
                }
            }, "s_view_show")
        }
        // Counts are kept only for "event" or empty sources, so shows from other sources are not
        // counted.
        if ("event" == source_f || source_f.isEmpty()) {
            badgeCounter.updateTagAndLocalLog()
            val lastTime = lastNotifyTime
            // If the previous show was on an earlier day, the per-type count starts again with this
            // show. Otherwise it grows by one.
            if (lastTime != 0L && !DateUtils.isToday(lastTime)) {
                todayCount = 1
            } else {
                todayCount++
            }
            // Same reset-or-increment as the per-type count, but app-wide. Example: last show of
            // any type yesterday and dayCount 7 gives 1; last show today gives 8.
            if (globalLastNotifyTime != 0L && !DateUtils.isToday(globalLastNotifyTime)) {
                dayCount = 1
            } else {
                dayCount++
            }
            // Both timestamps take the same instant before the IO coroutine persists all four
            // values.
            lastNotifyTime = System.currentTimeMillis()
            globalLastNotifyTime = lastNotifyTime
            CoroutineScope(Dispatchers.IO).launch {
                updateTagAndLocalLog()
            }
        }
    }

    public open fun getTag(): String? {
        return null
    }

    /**
     * Remote value is a comma list, lowercased and trimmed, with empty items dropped. Checks, in
     * order: "all", "<scene>_all", "<scene>_<ou|nu>_all", then "<scene>_<ou|nu>_<type>". With the
     * default, overlays are always allowed, and notifications only for new users on
     * TodayReadingNotice. If reading the value throws, the set stays empty and the result is false.
     */
    public fun isAllowedByRules(isForegroundAd: Boolean, type: NormalType): Boolean {
        val display = mutableSetOf<String>()
        runCatching {
            val defaultSettings = "fw_all,nt_nu_" + TodayReadingNotice.typeName
            val value = FirebaseRemoteConfig.getInstance().getValue("preload_scene_splash_ad_settings")
            (if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) value.asString() else defaultSettings)
                .lowercase().split(",").forEach {
                    it.trim().let {
                        if (it.isNotEmpty()) display.add(it)
                    }
                }
        }
        if (display.contains("all")) return true
        val entryScene = if (isForegroundAd) "fw" else "nt"
        if (display.contains("${entryScene}_all")) return true
        // A firstOpenTime of 0 counts as a new user. Example: overlay scene and first open
        // yesterday give "fw_ou", so "fw_ou_all" then "fw_ou_<type>" are checked.
        val firstOpenTime = BibleApplication.firstOpenTime

        // 非首日打开为老用户(ou)，否则为新用户(nu)
        val mRule = entryScene + if (0L != firstOpenTime && !DateUtils.isToday(firstOpenTime)) "_ou" else "_nu"
        if (display.contains("${mRule}_all")) return true
        return display.contains("${mRule}_${type.typeName}")
    }

    /**
     * Checks in order: never shown, or the clock behind the last show, allows it; a gap below the
     * minimum blocks it; a cap of 0 or less blocks it; a last show before today allows it;
     * otherwise todayCount must be under the cap. Example with defaults of 10 minutes and 30:
     * shown 5 minutes ago gives false; shown 15 minutes ago today with todayCount 30 gives false.
     */
    public open fun shouldNotify(): Boolean {
        if (lastNotifyTime == 0L) return true

        val currentTimeMillis = System.currentTimeMillis()

        if (currentTimeMillis < lastNotifyTime) return true

        val MILLI_SECONDS_PER_MINUTE = 60 * 1000

        val diffValue = FirebaseRemoteConfig.getInstance().getValue(diffTimeKey)
        var diffMinutes = 10
        // Remote values are read only when not from the static default; a parse failure keeps the
        // default.
        if (diffValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                diffMinutes = diffValue.asLong().toInt()
            } catch (e: Exception) {
            }
        }
        val diffTime = diffMinutes * MILLI_SECONDS_PER_MINUTE

        if (currentTimeMillis - lastNotifyTime < diffTime) return false

        val countValue = FirebaseRemoteConfig.getInstance().getValue(dayCountKey)
        var todayCout = 30
        if (countValue.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            try {
                todayCout = countValue.asLong().toInt()
            } catch (e: Exception) {
            }
        }
        if (todayCout <= 0) return false
        if (!DateUtils.isToday(lastNotifyTime)) {
            return true
        }
        if (todayCount >= todayCout) return false
        return true
    }

    // 读取本地记录的上次显示时间和当天显示次数
    internal suspend fun refreshTodayCount() {
        // shouldNotify works from the values loaded here. A missing, non-positive or earlier-day
        // time resets the count to 0 and writes 0 back, so a stored count never carries into a new
        // day.
        lastNotifyTime = PreferenceStore.secondaryInstance.readLong(timeKey, 0L)
        if (lastNotifyTime <= 0L || !DateUtils.isToday(lastNotifyTime)) {
            todayCount = 0
            PreferenceStore.secondaryInstance.writeInt(countKey, 0)
        } else {
            todayCount = PreferenceStore.secondaryInstance.readInt(countKey, 0)
        }
    }

    private suspend fun updateTagAndLocalLog() {
        // Writes the app-wide pair, then this type's pair, from the in-memory values that show has
        // just updated.
        PreferenceStore.secondaryInstance.writeInt("n_f_c_total_show_count", dayCount)
        PreferenceStore.secondaryInstance.writeLong("n_f_c_base_show_last_time", globalLastNotifyTime)

        PreferenceStore.secondaryInstance.writeLong(timeKey, lastNotifyTime)
        PreferenceStore.secondaryInstance.writeInt(countKey, todayCount)
    }
}
