/*
 * Posts custom-layout notifications for reading, prayer, devotion and quiz types, and limits how
 * many of each type are posted per round. show and resetAndShow both call postNotification. It
 * checks the per-type count and the block set, then picks two layouts from three variants per
 * type. Both layouts are filled through fillRemoteViews and handed to NotificationManagerCompat.
 * fillRemoteViews sets texts and images from the typed payload and attaches click intents from
 * buildContentIntent, which open MainActivity with the source, tag, push id and payload as extras.
 * The counts, blocks, pending repeats, rotation indexes and quiz threshold are shared round state
 * that resetAndShow clears.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.network.dpToPx
import app.bible.reading.BibleReadingNotice
import app.bible.reading.DevotionNotice
import app.bible.reading.MorningPrayNotice
import app.bible.reading.NightPrayNotice
import app.bible.reading.NotificationPayload
import app.bible.reading.PrayNowNotice
import app.bible.reading.QuizNotice
import app.bible.reading.StickNotificationHelper
import app.bible.reading.TodayReadingNotice
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garbetro.lannbible.BibleApplication
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.notifier.BibleNormalNotificationData
import com.garbetro.lannbible.notifier.DayNotification
import com.garbetro.lannbible.notifier.DevotionNotification
import com.garbetro.lannbible.notifier.NormalType
import com.garbetro.lannbible.notifier.QuizNotification
import startup.AppContextHolder

/**
 * All state lives in this singleton, so counts, blocks and rotations persist across calls for the
 * life of the process. First access runs init, which needs AppContextHolder.get() to return a
 * context.
 */
object BibleNotifier {

    /**
     * Upper bound on posts per type per round. suppressType writes this value into sentCounts, so
     * a blocked type also fails the count check.
     */
    private val maxPerType: Lazy<Int> = lazy { 1 }
    /**
     * Runs delayed repeat posts on the main looper, whatever thread called show.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by type.toString() and counts posts since the last reset. A nonzero count sends the
     * next post to the extended channel.
     */
    private val sentCounts = mutableMapOf<String, Int>()
    /**
     * Filled only by suppressType and emptied only by resetAndShow.
     */
    private val blockedTypes = mutableSetOf<String>()
    /**
     * Holds at most one scheduled repeat per type, so suppressType and resetAndShow can remove it
     * from mainHandler before it runs.
     */
    private val pendingRunnables = mutableMapOf<String, Runnable>()
    /**
     * Next layout variant per type, kept in the range 0..2.
     */
    private val rotationIndexes = mutableMapOf<String, Int>()

    /**
     * Every layout list must keep exactly three entries, because postNotification indexes them
     * with a value taken modulo 3; a shorter list would throw IndexOutOfBoundsException.
     */
    private val layoutsNormalDefault = listOf(
        R.layout.custom_bible_notification_normal_x,
        R.layout.custom_bible_notification_normal_y,
        R.layout.custom_bible_notification_normal_z
    )
    private val layoutsPrayerDefault = listOf(
        R.layout.custom_bible_notification_prayer_x,
        R.layout.custom_bible_notification_prayer_y,
        R.layout.custom_bible_notification_prayer_z
    )
    private val layoutsQuizDefault = listOf(
        R.layout.custom_bible_notification_quiz_x,
        R.layout.custom_bible_notification_quiz_y,
        R.layout.custom_bible_notification_quiz_z
    )
    private val layoutsDevotionDefault = listOf(
        R.layout.custom_bible_notification_devotion_x,
        R.layout.custom_bible_notification_devotion_y,
        R.layout.custom_bible_notification_devotion_z
    )
    private val layoutsVerseDefault = listOf(
        R.layout.custom_bible_notification_verse_x,
        R.layout.custom_bible_notification_verse_y,
        R.layout.custom_bible_notification_verse_z
    )
    /**
     * These variants are filled with isDay = false in fillRemoteViews, so they must contain the
     * compact ids (n, na, nbc and the quiz story buttons).
     */
    private val layoutsNormalNight = listOf(
        R.layout.custom_bible_notification_normal_x2,
        R.layout.custom_bible_notification_normal_y2,
        R.layout.custom_bible_notification_normal_z2
    )
    private val layoutsPrayerNight = listOf(
        R.layout.custom_bible_notification_prayer_x2,
        R.layout.custom_bible_notification_prayer_y2,
        R.layout.custom_bible_notification_prayer_z2
    )
    private val layoutsQuizNight = listOf(
        R.layout.custom_bible_notification_quiz_x2,
        R.layout.custom_bible_notification_quiz_y2,
        R.layout.custom_bible_notification_quiz_z2
    )
    private val layoutsDevotionNight = listOf(
        R.layout.custom_bible_notification_devotion_x2,
        R.layout.custom_bible_notification_devotion_y2,
        R.layout.custom_bible_notification_devotion_z2
    )
    private val layoutsVerseNight = listOf(
        R.layout.custom_bible_notification_verse_x2,
        R.layout.custom_bible_notification_verse_y2,
        R.layout.custom_bible_notification_verse_z2
    )

    /**
     * PrayNowNotice and TodayReadingNotice have no entry here; postNotification picks their lists
     * directly or through the elvis fallback.
     */
    private val dayLayoutsByType: Map<NormalType, List<Int>> = mapOf(
        MorningPrayNotice to layoutsNormalDefault,
        NightPrayNotice to layoutsPrayerDefault,
        QuizNotice to layoutsQuizDefault,
        DevotionNotice to layoutsDevotionDefault,
        BibleReadingNotice to layoutsVerseDefault
    )
    private val nightLayoutsByType: Map<NormalType, List<Int>> = mapOf(
        MorningPrayNotice to layoutsNormalNight,
        NightPrayNotice to layoutsPrayerNight,
        QuizNotice to layoutsQuizNight,
        DevotionNotice to layoutsDevotionNight,
        BibleReadingNotice to layoutsVerseNight
    )

    /**
     * Chooses which quiz button holds the correct answer: a value above 0.5 puts it on answerA,
     * and 0.5 or below puts it on answerB.
     */
    private var quizSwapThreshold = 0.0

    /**
     * Blocks a type until the next resetAndShow and cancels its pending repeat; a notification
     * already shown stays up. The string has an effect only if it equals data.type.toString() of
     * the posts it should stop.
     */
    fun suppressType(type: String) {
        blockedTypes.add(type)
        sentCounts[type] = maxPerType.value
        pendingRunnables[type]?.let { mainHandler.removeCallbacks(it) }
        pendingRunnables.remove(type)
    }

    /**
     * Starts a new round, then posts data on fresh state, so it passes the count check and goes to
     * the channel with sound.
     */
    fun resetAndShow(
        context: Context?,
        fromSrc: String,
        data: BibleNormalNotificationData,
        jumpTag: String?,
        jumpPushId: String?
    ) {
        rotationIndexes.clear()
        blockedTypes.clear()
        // Only keys already in sentCounts are visited. Every key in pendingRunnables is also
        // there, because postNotification writes the count before it stores a runnable.
        sentCounts.keys.forEach { key ->
            sentCounts[key] = 0
            pendingRunnables[key]?.let { mainHandler.removeCallbacks(it) }
            pendingRunnables.remove(key)
        }
        // Drawn in [0, 1) and fixed for the round, so every quiz until the next reset puts the
        // correct answer on the same button.
        quizSwapThreshold = Math.random()
        postNotification(fromSrc, data, context, jumpTag, jumpPushId, null)
    }

    /**
     * Fills one layout: isDay = true targets the ids of the default layouts, and false targets the
     * ids of the x2 variants. Each branch first attaches a root click intent with answer index -1,
     * then returns early on a null payload, which leaves the layout's own texts. A payload of the
     * wrong class throws ClassCastException, which reaches the caller of show. Types other than
     * the six listed throw NoWhenBranchMatchedException.
     */
    private fun fillRemoteViews(
        views: RemoteViews,
        fromSrc: String,
        data: BibleNormalNotificationData,
        jumpTag: String?,
        jumpPushId: String?,
        isDay: Boolean
    ) {
        val type = data.type
        when {
            // TodayReadingNotice shares this branch, and its click intent is built with
            // BibleReadingNotice, so MainActivity gets the same jump type for both.
            type == BibleReadingNotice || type == TodayReadingNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, BibleReadingNotice, -1)
                )
                val dayData = (data.data as DayNotification.PrayNotifyData?) ?: return
                when (isDay) {
                    true -> {
                        views.setTextViewText(R.id.nbcn, dayData.content)
                        views.setTextViewText(R.id.idx, dayData.index)
                    }
                    false -> views.setTextViewText(R.id.n, dayData.content)
                }
            }
            type == MorningPrayNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, MorningPrayNotice, -1)
                )
                val dayData = (data.data as DayNotification.PrayNotifyData?) ?: return
                when (isDay) {
                    true -> {
                        views.setTextViewText(R.id.tvViewTitle, AppContextHolder.get().getString(R.string.bible_pray_morning))
                        views.setTextViewText(R.id.nbcn, dayData.daily)
                        views.setTextViewText(R.id.idx, dayData.index)
                    }
                    false -> {
                        views.setTextViewText(R.id.na, AppContextHolder.get().getString(R.string.bible_pray_morning))
                        views.setTextViewText(R.id.nbc, dayData.daily)
                    }
                }
            }
            type == NightPrayNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, NightPrayNotice, -1)
                )
                val dayData = (data.data as DayNotification.PrayNotifyData?) ?: return
                when (isDay) {
                    true -> {
                        views.setTextViewText(R.id.tvViewTitle, AppContextHolder.get().getString(R.string.bible_pray_night))
                        views.setTextViewText(R.id.nbcn, dayData.daily)
                        views.setTextViewText(R.id.idx, dayData.index)
                    }
                    false -> {
                        views.setTextViewText(R.id.na, AppContextHolder.get().getString(R.string.bible_pray_night))
                        views.setTextViewText(R.id.nbc, dayData.daily)
                    }
                }
            }
            type == PrayNowNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, PrayNowNotice, -1)
                )
                val dayData = (data.data as DayNotification.PrayNotifyData?) ?: return
                when (isDay) {
                    true -> {
                        views.setTextViewText(R.id.tvViewTitle, AppContextHolder.get().getString(R.string.bible_pray_now))
                        views.setTextViewText(R.id.nbcn, dayData.daily)
                        views.setTextViewText(R.id.idx, (data.data as DayNotification.PrayNotifyData?)?.index)
                    }
                    false -> {
                        // The compact view uses the short title string, while the expanded view
                        // uses the full one.
                        views.setTextViewText(R.id.na, AppContextHolder.get().getString(R.string.bible_pray_now_short))
                        views.setTextViewText(R.id.nbc, dayData.daily)
                    }
                }
            }
            type == DevotionNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, DevotionNotice, -1)
                )
                val dvData = (data.data as DevotionNotification.DevotionNotificationData?) ?: return
                when (isDay) {
                    true -> {
                        // Glide's submit().get() blocks the calling thread until the load ends,
                        // and Glide throws if get() is called on the main thread. Any such
                        // exception or failed load leaves the bitmap null. The avatar then falls
                        // back to default_user, and the blur image keeps the layout's own
                        // drawable.
                        var avatarBmp: Bitmap? = null
                        var blurBmp: Bitmap? = null
                        try {
                            if (dvData.data.authorAvatar.isNotEmpty()) {
                                val app = AppContextHolder.get()
                                avatarBmp = Glide.with(app).asBitmap()
                                    .load(dvData.data.authorAvatar)
                                    .transform(CircleCrop())
                                    .submit().get()
                            }
                        } catch (e: Exception) {
                            avatarBmp = null
                        }
                        try {
                            // A resource id of 0 means no blur background, so the load is skipped.
                            if (dvData.data.authorAvatarBlurBgResId != 0) {
                                val app = AppContextHolder.get()
                                blurBmp = Glide.with(app).asBitmap()
                                    .load(dvData.data.authorAvatarBlurBgResId)
                                    .transform(RoundedCorners(dpToPx(10)))
                                    .submit().get()
                            }
                        } catch (e: Exception) {
                        }
                        views.setTextViewText(R.id.nbcn, dvData.data.daily)
                        if (blurBmp != null) views.setImageViewBitmap(R.id.blurImg, blurBmp)
                        if (avatarBmp != null) views.setImageViewBitmap(R.id.avatar, avatarBmp)
                        else views.setImageViewResource(R.id.avatar, R.drawable.default_user)
                        // The index is shown in brackets, so an index of 3 becomes [3].
                        views.setTextViewText(R.id.idx, "[" + dvData.data.index + "]")
                        views.setTextViewText(R.id.authorName, dvData.data.authorName)
                    }
                    false -> {
                        views.setTextViewText(R.id.n, dvData.data.daily)
                    }
                }
            }
            type == QuizNotice -> {
                views.setOnClickPendingIntent(
                    R.id.root,
                    buildContentIntent(fromSrc, jumpTag, jumpPushId, data, QuizNotice, -1)
                )
                val quizData = (data.data as QuizNotification.QuizNotifyBean?) ?: return
                when (isDay) {
                    true -> {
                        views.setTextViewText(R.id.nbcn, quizData.quizBean.question)
                        val correctAnswer = quizData.quizBean.answer
                        // first option that is not the correct answer, shown as the wrong choice
                        val decoy = quizData.quizBean.let { quiz ->
                            quiz.parseErrors().firstOrNull { it != quiz.answer } ?: ""
                        }
                        // These indexes become answerIndex in MainActivity. Example: options [X,
                        // Y, Z] with answer Y give decoy X, correctIdx 1 and decoyIdx 0.
                        // correctIdx is -1 when the answer is not among the options, and decoyIdx
                        // is -1 when no other option exists and decoy is empty.
                        val options = quizData.quizBean.parseErrors()
                        val correctIdx = options.indexOf(correctAnswer)
                        val decoyIdx = options.indexOf(decoy)
                        // Example: a threshold of 0.73 puts the correct answer on answerA, while
                        // the initial 0.5 puts it on answerB.
                        if (quizSwapThreshold > 0.5) {
                            views.setTextViewText(R.id.answerA, correctAnswer)
                            views.setTextViewText(R.id.answerB, decoy)
                            views.setOnClickPendingIntent(R.id.answerA, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, correctIdx))
                            views.setOnClickPendingIntent(R.id.answerB, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, decoyIdx))
                        } else {
                            views.setTextViewText(R.id.answerA, decoy)
                            views.setTextViewText(R.id.answerB, correctAnswer)
                            views.setOnClickPendingIntent(R.id.answerA, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, decoyIdx))
                            views.setOnClickPendingIntent(R.id.answerB, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, correctIdx))
                        }
                    }
                    false -> {
                        views.setTextViewText(R.id.n, quizData.quizBean.question)
                        // The compact view sends the fixed indexes 0 and 1, whatever the position
                        // of the correct answer in the options.
                        views.setOnClickPendingIntent(R.id.story1b5, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, 0))
                        views.setOnClickPendingIntent(R.id.story0b5, buildContentIntent(fromSrc, jumpTag, jumpPushId, data, type, 1))
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Returns an intent that opens MainActivity with the source, the optional tag and push id, and
     * a new BibleNormalNotificationData built from type and payload. type is passed separately
     * from data.type, so callers can relabel the jump.
     */
    private fun buildContentIntent(
        fromSrc: String,
        jumpTag: String?,
        pushId: String?,
        data: BibleNormalNotificationData,
        type: NormalType,
        answerIdx: Int
    ): PendingIntent {
        val ctx = AppContextHolder.get()
        // Used as the request code. With FLAG_UPDATE_CURRENT, an existing PendingIntent with the
        // same request code and an equal intent is updated in place, and extras are not part of
        // that comparison. Each answer button therefore keeps its own index only while this value
        // differs between calls.
        val notifId = StickNotificationHelper.nextNotificationId()
        val intent = Intent(AppContextHolder.get(), MainActivity::class.java)
        intent.putExtra("jump_from", fromSrc)
        if (jumpTag != null) intent.putExtra("jump_tag", jumpTag)
        if (pushId != null) intent.putExtra("jump_push_id", pushId)
        // For quizzes the index is written into the shared bean before wrapping, so data.data then
        // holds the index of the most recently built intent.
        val payload: NotificationPayload? = if (type is QuizNotice) {
            val bean = data.data as QuizNotification.QuizNotifyBean?
            bean?.answerIndex = answerIdx
            bean
        } else {
            data.data
        }
        intent.putExtra("jump_type", BibleNormalNotificationData(type, payload))
        // Needed because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Android 12 (API 31) and above require every PendingIntent to declare its mutability.
        return PendingIntent.getActivity(ctx, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Posts data within the current round: a type already shown or suppressed since the last
     * resetAndShow is not posted again.
     */
    fun show(
        context: Context?,
        fromSrc: String,
        data: BibleNormalNotificationData,
        jumpTag: String?,
        jumpPushId: String?
    ) {
        postNotification(fromSrc, data, context, jumpTag, jumpPushId, null)
    }

    /**
     * Posts data unless its type is blocked or its count has reached maxPerType, and does nothing
     * otherwise. data.type.id is the notification id, so a later post of the same type replaces
     * the one shown. extras is only passed on to the repeat call.
     */
    private fun postNotification(
        fromSrc: String,
        data: BibleNormalNotificationData,
        context: Context?,
        jumpTag: String?,
        pushId: String?,
        extras: HashMap<String, Any?>?
    ) {
        val key = data.type.toString()
        // Example: the first post of a type reads 0, passes 0 < 1, uses normal_channel_sound and
        // stores 1. A later show of that type reads 1 and is skipped until resetAndShow.
        val sent = sentCounts.getOrDefault(key, 0)
        if (sent < maxPerType.value && !blockedTypes.contains(key)) {
            val id = data.type.id
            // repeats of an already shown type go to the silent channel
            val channelId = if (sent != 0) {
                "normal_channel_sound_ext"
            } else {
                "normal_channel_sound"
            }
            val builder = NotificationCompat.Builder(context ?: AppContextHolder.get(), channelId)
            // getOrThrow rethrows any failure from the block, so a bad payload or layout leaves
            // sentCounts unchanged and reaches the caller. The rotation index has already advanced
            // by then.
            runCatching {
                val type = data.type
                val ctx = AppContextHolder.get()
                val typeKey = type.toString()
                // cycle through the three layout variants of each type
                val rotIdx = rotationIndexes.getOrDefault(typeKey, 0) % 3
                rotationIndexes[typeKey] = (rotIdx + 1) % 3

                val dayLayouts = when {
                    type == MorningPrayNotice -> dayLayoutsByType[type] ?: layoutsNormalDefault
                    type == NightPrayNotice -> dayLayoutsByType[type] ?: layoutsPrayerDefault
                    // A night prayer payload takes the prayer layouts, and any other or null
                    // payload takes the normal ones.
                    type == PrayNowNotice -> {
                        val pd = data.data as DayNotification.PrayNotifyData?
                        if (pd?.isNight == true) layoutsPrayerDefault else layoutsNormalDefault
                    }
                    type == DevotionNotice -> dayLayoutsByType[type] ?: layoutsDevotionDefault
                    // TodayReadingNotice has no map entry, so it falls back to the verse layouts.
                    type == BibleReadingNotice || type == TodayReadingNotice ->
                        dayLayoutsByType[type] ?: layoutsVerseDefault
                    type == QuizNotice -> dayLayoutsByType[type] ?: layoutsQuizDefault
                    else -> throw NoWhenBranchMatchedException()
                }
                val nightLayouts = when {
                    type == MorningPrayNotice -> nightLayoutsByType[type] ?: layoutsNormalNight
                    type == NightPrayNotice -> nightLayoutsByType[type] ?: layoutsPrayerNight
                    type == PrayNowNotice -> {
                        val pd = data.data as DayNotification.PrayNotifyData?
                        if (pd?.isNight == true) layoutsPrayerNight else layoutsNormalNight
                    }
                    type == DevotionNotice -> nightLayoutsByType[type] ?: layoutsDevotionNight
                    type == BibleReadingNotice || type == TodayReadingNotice ->
                        nightLayoutsByType[type] ?: layoutsVerseNight
                    type == QuizNotice -> nightLayoutsByType[type] ?: layoutsQuizNight
                    else -> throw NoWhenBranchMatchedException()
                }

                // Both lists are read at the same index, so the two views always come from the
                // same variant.
                val dayLayoutId = dayLayouts[rotIdx]
                val nightLayoutId = nightLayouts[rotIdx]
                val dayView = RemoteViews(ctx.packageName, dayLayoutId)
                val nightView = RemoteViews(ctx.packageName, nightLayoutId)
                fillRemoteViews(dayView, fromSrc, data, jumpTag, pushId, true)
                fillRemoteViews(nightView, fromSrc, data, jumpTag, pushId, false)

                builder.setSmallIcon(R.drawable.ic_notification)
                // Priority only matters on releases before notification channels; from API 26 the
                // channel's importance decides.
                builder.priority = NotificationCompat.PRIORITY_HIGH
                builder.setAutoCancel(true)
                builder.setChannelId(channelId)
                // From API 31 the isDay view is the expanded content, and the compact view is used
                // collapsed and heads-up. Below API 31 only the isDay view is used.
                if (Build.VERSION.SDK_INT >= 31) {
                    builder.setCustomBigContentView(dayView)
                    builder.setCustomContentView(nightView)
                    builder.setCustomHeadsUpContentView(nightView)
                } else {
                    builder.setCustomContentView(dayView)
                    builder.setCustomHeadsUpContentView(dayView)
                }
                builder
            }.getOrThrow()

            val notif = builder.build()
            // The assignment replaces every flag the builder set, leaving auto-cancel alone.
            notif.flags = Notification.FLAG_AUTO_CANCEL
            runCatching {
                val app = AppContextHolder.get()
                NotificationManagerCompat.from(app).notify(id, notif)
            }.getOrThrow()
            // The count rises only after notify returned without throwing.
            sentCounts[key] = sent + 1
            // schedule the next repeat while the per-type limit is not reached
            if (sent < maxPerType.value - 1) {
                // A repeat reruns the full checks after 6.7 seconds, so a suppressType or
                // resetAndShow within that delay also stops it, even without the removal.
                val r = Runnable { postNotification(fromSrc, data, context, jumpTag, pushId, extras) }
                pendingRunnables[key] = r
                mainHandler.postDelayed(r, 6700L)
            }
        }
    }

    /**
     * Creates both channels on first access of the object. Android fixes a channel's sound and
     * importance once it exists, so these settings take effect only when the channel is first
     * created. This runCatching result is discarded, so any failure here is ignored.
     */
    init {
        // Resolved on first use inside runCatching, so a failing system service lookup is
        // swallowed as well.
        val notificationManager by lazy {
            AppContextHolder.get().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        runCatching {
            if (notificationManager.getNotificationChannel("normal_channel_sound") == null) {
                val ch = NotificationChannel("normal_channel_sound", "BibleNormal", NotificationManager.IMPORTANCE_HIGH)
                ch.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                ch.enableVibration(true)
                // The sound is a resource URI inside the app's own package.
                ch.setSound(
                    Uri.parse("android.resource://" + AppContextHolder.get().packageName + "/2131886086"),
                    null
                )
                notificationManager.createNotificationChannel(ch)
            }
            if (notificationManager.getNotificationChannel("normal_channel_sound_ext") == null) {
                // Differs from the main channel only in having no vibration and no sound.
                val ch = NotificationChannel("normal_channel_sound_ext", "BibleNormalExt", NotificationManager.IMPORTANCE_HIGH)
                ch.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                ch.enableVibration(false)
                ch.setSound(null, null)
                notificationManager.createNotificationChannel(ch)
            }
        }
        // Runs after the property initializer, so the starting threshold is 0.5, not 0.0.
        quizSwapThreshold = 0.5
    }
}
