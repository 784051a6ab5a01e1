/*
 * Turns an incoming push into a floating view. It reads notify_type from the JSON payload and
 * upper-cases it. When the suppress counter is zero or below and notifications or overlays are
 * allowed, it shows the matching target with the push id and logs a push_msg_show event tagged
 * with a content type. Prayer pushes choose PrayTarget or PrayTargetAlt by
 * DevotionRepository.isMorning(). Any exception, including one from a malformed payload, is caught
 * by runCatching and discarded.
 */
package pushhandler

import android.os.Bundle
import app.base.AnalyticsTracker.trackAnalyticsEvent
import app.bible.reading.BibleReadTarget
import app.bible.reading.DevotionTarget
import app.bible.reading.PrayTarget
import app.bible.reading.PrayTargetAlt
import app.bible.reading.QuizFloatViewHolder
import app.devotion.DevotionRepository
import app.util.ActivityUtils
import device.DeviceUtils
import app.push.PushMessage
import com.garbetro.lannbible.BibleApplication
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.util.Locale

suspend fun CoroutineScope.dispatchPush(pushMessage: PushMessage) {
    runCatching {
        val pushId = pushMessage.id
        // optString returns an empty string when the key is missing, so such a push matches no
        // branch and nothing is shown.
        var notifyType = JSONObject(pushMessage.payload).optString("notify_type")
        // Pushes are only shown while the counter is zero
        if (BibleApplication.pushSuppressCount <= 0) {
            // Every branch passes this one bundle, so each shown view receives the push id under
            // jump_push_id.
            val floatBundle = Bundle()
            floatBundle.putString("jump_push_id", pushId)
            // Locale.ROOT keeps the case mapping the same on every device, so lower-case "quiz"
            // still becomes "QUIZ" where the default locale maps letters differently.
            notifyType = notifyType.uppercase(Locale.ROOT)
            // Types not listed here fall through without showing anything or logging an event.
            when (notifyType) {
                "BIBLE" -> {
                    // Either permission is enough; the view is shown and the event logged only
                    // when at least one of them holds.
                    if (ActivityUtils.isNotificationEnabled()
                        || DeviceUtils.isOverlayAllowed()
                    ) {
                        BibleReadTarget().show(floatBundle, "push_msg")
                        val analyticsBundle = Bundle()
                        analyticsBundle.putString("type", "bible_read")
                        analyticsBundle.putString("id", pushId)
                        analyticsBundle.trackAnalyticsEvent("push_msg_show")
                    }
                }
                "QUIZ" -> {
                    if (ActivityUtils.isNotificationEnabled()
                        || DeviceUtils.isOverlayAllowed()
                    ) {
                        QuizFloatViewHolder().show(floatBundle, "push_msg")
                        val analyticsBundle = Bundle()
                        analyticsBundle.putString("type", "quiz")
                        analyticsBundle.putString("id", pushId)
                        analyticsBundle.trackAnalyticsEvent("push_msg_show")
                    }
                }
                "DEVOTION" -> {
                    if (ActivityUtils.isNotificationEnabled()
                        || DeviceUtils.isOverlayAllowed()
                    ) {
                        DevotionTarget().show(floatBundle, "push_msg")
                        val analyticsBundle = Bundle()
                        analyticsBundle.putString("type", "devotion")
                        analyticsBundle.putString("id", pushId)
                        analyticsBundle.trackAnalyticsEvent("push_msg_show")
                    }
                }
                "PRAYER" -> {
                    // A morning check picks the morning prayer view and type; otherwise the
                    // alternate view is logged as night_prayer.
                    if (DevotionRepository.isMorning()) {
                        if (ActivityUtils.isNotificationEnabled()
                            || DeviceUtils.isOverlayAllowed()
                        ) {
                            PrayTarget().show(floatBundle, "push_msg")
                            val analyticsBundle = Bundle()
                            analyticsBundle.putString("type", "morning_prayer")
                            analyticsBundle.putString("id", pushId)
                            analyticsBundle.trackAnalyticsEvent("push_msg_show")
                        }
                    } else if (ActivityUtils.isNotificationEnabled()
                        || DeviceUtils.isOverlayAllowed()
                    ) {
                        PrayTargetAlt().show(floatBundle, "push_msg")
                        val analyticsBundle = Bundle()
                        analyticsBundle.putString("type", "night_prayer")
                        analyticsBundle.putString("id", pushId)
                        analyticsBundle.trackAnalyticsEvent("push_msg_show")
                    }
                }
            }
        }
    }.exceptionOrNull()
}
