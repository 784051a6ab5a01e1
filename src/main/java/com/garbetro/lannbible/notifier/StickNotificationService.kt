/*
 * Keeps a custom sticky notification posted as this foreground service's notification, showing
 * usage time, amen count and a dot flag from a StickPrayData bean. Every create or start calls
 * startForegroundNotification, which makes sure the channel exists and builds both layouts from
 * notificationBean. A start with action_refresh can swap in a new bean and restarts a timer that
 * fires every 15 seconds. The companion keeps state that outlives each instance and builds the
 * PendingIntents that open MainActivity. From Android 14 the service runs as a short service and
 * leaves its notification detached when the system times it out.
 */
package com.garbetro.lannbible.notifier

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import java.util.Timer
import app.keepalive.DaemonBinder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import notice.NotificationStateHolder
import app.bible.reading.PrayNotificationType
import app.bible.reading.ReadNotificationType
import notice.ServiceStateIdle
import notice.ServiceStateStopped
import app.bible.reading.StickNotificationHelper
import app.bible.reading.StickPrayNotificationType
import app.bible.reading.stickRefreshCoroutine
import kotlinx.coroutines.launch
import app.bible.reading.StickNotificationKey
import app.ads2.DelayedTask

class StickNotificationService : Service() {

    /**
     * The foreground notification and the fallback post in onCreate share this id, so each one
     * replaces the same notification.
     */
    val notificationId = 100001
    private lateinit var remoteViews: RemoteViews
    private var refreshTimer: Timer? = null
    /**
     * Written by onStartCommand and read when the notification is built, so it is Volatile for
     * reads on other threads.
     */
    @Volatile
    var notificationBean: BibleNotificationBean<StickPrayData> =
        BibleNotificationBean(StickPrayNotificationType, StickPrayData(0, 0, false))

    /**
     * Any uncaught exception from a coroutine in coroutineScope reaches this handler, which does
     * nothing with it.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * No Job is given here, so CoroutineScope adds its own; onStartCommand cancels that Job's
     * children, and onDestroy cancels the whole scope.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + exceptionHandler)
    private val binder = DaemonBinder()

    companion object {
        // onDestroy sets this to ServiceStateStopped.
        @Volatile
        var serviceState: StickNotificationKey = ServiceStateIdle
        // Set true in onCreate and false in onDestroy.
        var serviceRunning = false
        var pendingStart = false
        val sharedStateHolder = NotificationStateHolder()

        /**
         * Shows bean on the sticky notification, starting the service, while its switch is on.
         */
        fun update(bean: BibleNotificationBean<StickPrayData>) {
            // A fresh scope is made on each call, and onDestroy does not cancel it.
            CoroutineScope(Dispatchers.IO).launch { stickRefreshCoroutine(bean) }
        }

        // Opens MainActivity with a copy of the bean retagged as type. Each call asks for a new
        // request code, and only PendingIntents with different codes keep separate extras
        // under FLAG_UPDATE_CURRENT.
        fun buildJumpPendingIntent(notificationBean: BibleNotificationBean<StickPrayData>, type: NotificationType): PendingIntent {
            val jumpIntent = Intent(BibleApplication.instance, MainActivity::class.java).apply {
                action = "jump_type"
                // The copy shares the same data object and changes only the type tag.
                val bountBean = BibleNotificationBean(type, notificationBean.data)
                // bundleOf throws if the bean is not a type a Bundle can hold, such as
                // Serializable.
                putExtras(bundleOf("jump_type" to bountBean))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return PendingIntent.getActivity(
                BibleApplication.instance,
                StickNotificationHelper.nextNotificationId(),
                jumpIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    override fun onCreate() {
        super.onCreate()
        serviceRunning = true

        // If startForeground fails, the catch posts a plain notification instead, as long as
        // notification permission is granted.
        runCatching {
            startForegroundNotification()
        }.onFailure {
            runCatching {
                // This return exits onCreate itself, because the runCatching lambda is inline.
                if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) return
                val notification = buildNotification(BibleNotificationBean(StickPrayNotificationType, StickPrayData(0, 0, false)))
                NotificationManagerCompat.from(BibleApplication.instance).notify(notificationId, notification)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        refreshTimer?.cancel()
        refreshTimer = null
        coroutineScope.cancel()
        serviceState = ServiceStateStopped
        serviceRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // This runs before refreshData is read below, so the notification posted on this start
        // shows the bean held before the start.
        runCatching {
            startForegroundNotification()
        }

        if (intent?.action == "action_refresh") {
            val refreshData = intent?.extras?.getSerializable("refreshData")
                ?.let { it as? BibleNotificationBean<StickPrayData> }
            refreshData?.let { notificationBean = it }
            // Cancels earlier refresh coroutines but keeps the scope itself usable for later
            // launches.
            coroutineScope.coroutineContext[Job]?.children?.forEach { it.cancel() }
            // The old timer is cancelled first, so only one refresh timer runs at a time.
            refreshTimer?.cancel()
            refreshTimer = Timer().apply {
                // Runs first with no delay, then 15 seconds after each run ends, because
                // Timer.schedule with a period uses fixed delay.
                schedule(DelayedTask(this@StickNotificationService, 1), 0, 15_000L)
            }
        }
        return START_STICKY
    }

    /**
     * Android 14 ends a short service after a few minutes: it stops itself in time, and its
     * notification stays posted until the next start takes it up again.
     */
    override fun onTimeout(startId: Int) {
        stopForeground(STOP_FOREGROUND_DETACH)
        // stopSelf leads to onDestroy, which cancels the timer and the coroutines and marks
        // serviceState stopped.
        stopSelf()
    }

    private fun startForegroundNotification() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (manager != null) {
            val channel = NotificationChannel("stick_channel", "Bible", NotificationManager.IMPORTANCE_DEFAULT).apply {
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                enableVibration(false)
                setSound(null, null)
            }
            // Creating a channel that already exists does not reset its importance or sound, so
            // later calls here change nothing the user set.
            manager.createNotificationChannel(channel)
        }
        // If building the custom notification throws, a title-only notification is used, so
        // startForeground still gets one.
        val notification = runCatching {
            buildNotification(notificationBean)
        }.getOrElse {
            val issueLabel = BibleApplication.instance.getString(R.string.stick_notification_issue)
            NotificationCompat.Builder(this, "stick_channel")
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(issueLabel)
                .build()
        }
        // Android 14 requires a foreground service type; a short service is limited to a few
        // minutes and then gets onTimeout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(
                notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
            )
        } else {
            startForeground(notificationId, notification)
        }
    }

    /**
     * Used on both the full and the compact layout, so both must contain every view id set here.
     */
    private fun bindRemoteViews(
        remoteViews: RemoteViews,
        data: BibleNotificationBean<StickPrayData>,
    ) {
        // For example, usageTime 12 shows as "12" followed by the unit string.
        remoteViews.setTextViewText(R.id.prayDuration, data.data.usageTime.toString() + getString(R.string.notification_usage_time_unit))
        remoteViews.setTextViewText(R.id.prayTimes, data.data.amenTimes.toString() + getString(R.string.notification_amen_times_unit))
        // INVISIBLE keeps the dot's space in the layout, so the text beside it does not shift.
        remoteViews.setViewVisibility(R.id.prayDot, if (data.data.needPrayDot) View.VISIBLE else View.INVISIBLE)
        // The amen button opens PrayNotificationType and the pray button opens
        // ReadNotificationType, each with its own request code.
        remoteViews.setOnClickPendingIntent(R.id.btnAmen, buildJumpPendingIntent(data, PrayNotificationType))
        remoteViews.setOnClickPendingIntent(R.id.btnPray, buildJumpPendingIntent(data, ReadNotificationType))
        // The edit button opens MainActivity with the jump action but no bean extra.
        val intent = Intent(BibleApplication.instance, MainActivity::class.java).apply {
            action = "jump_type"
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        remoteViews.setOnClickPendingIntent(
            R.id.btnEdit,
            PendingIntent.getActivity(
                BibleApplication.instance,
                StickNotificationHelper.nextNotificationId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    fun buildNotification(data: BibleNotificationBean<StickPrayData>): Notification {
        // Replaces the stored remoteViews on every build, so it holds the layout from the last
        // notification built.
        remoteViews = RemoteViews(packageName, R.layout.notification_layout)
        val remoteViewSmall = RemoteViews(packageName, R.layout.notification_layout_small)
        bindRemoteViews(remoteViews, data)
        bindRemoteViews(remoteViewSmall, data)
        val builder = NotificationCompat.Builder(this, "stick_channel")
            .setSmallIcon(R.drawable.ic_notification_small)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(false)
            .setOngoing(true)
            .setVibrate(null)
            .setSound(null)
            .setGroupSummary(false)
            .setGroup("stick_channel")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 on, the compact layout is collapsed and the full layout is the expanded one
            builder.setCustomBigContentView(remoteViews)
            builder.setCustomContentView(remoteViewSmall)
            // Shows the notification at once rather than letting Android 12 and later defer it for
            // a short while.
            builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        } else {
            // Before Android 12, the full layout is the only content view, and the compact layout
            // is bound but not used.
            builder.setCustomContentView(remoteViews)
        }
        return builder.build()
    }
}
