/*
 * Opens SharePrayActivity for one section of the current prayer, picked by index: the daily text,
 * the inspiration, or the prayer content. Every branch sends the same image URI and morning flag
 * and logs its own analytics event. A branch does nothing if the activity has no shareData yet.
 */
package app.pray.ui

import android.content.Intent
import android.view.View
import app.base.AnalyticsTracker
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.PrayActivity
import com.garbetro.lannbible.module.pray.SharePrayActivity

class PrayShareCallback(
    val activity: PrayActivity,
    val imageUri: String,
    val isMorning: Boolean,
    val index: Int,
) : (Any?) -> Any {
    override fun invoke(p0: Any?) = when (index) {
        0 -> {
            val view = p0 as View
            // shareData is set by PrayDetailCallback's index 0 branch, so a tap before that is
            // ignored; only this branch uses the prayer's own index as title and sends
            // key_is_verse true.
            activity.shareData?.let { data ->
                activity.startActivity(
                    Intent(activity, SharePrayActivity::class.java)
                        .putExtra("key_title", data.index)
                        .putExtra("key_content", data.daily)
                        .putExtra("key_url", imageUri)
                        .putExtra("key_is_verse", true)
                        .putExtra("key_is_morning", isMorning)
                )
                AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_card_share_click")
            }
            Unit
        }

        1 -> {
            val view2 = p0 as View
            // The title here comes from a string resource rather than the data, and key_is_verse
            // is false.
            activity.shareData?.let { data ->
                activity.startActivity(
                    Intent(activity, SharePrayActivity::class.java)
                        .putExtra("key_title", activity.getString(R.string.daily_inspiration))
                        .putExtra("key_content", data.inspiration)
                        .putExtra("key_url", imageUri)
                        .putExtra("key_is_verse", false)
                        .putExtra("key_is_morning", isMorning)
                )
                AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_inspiration_share_click")
            }
            Unit
        }

        else -> {
            // Every index other than 0 and 1 shares the prayer content under the daily pray title.
            val view3 = p0 as View
            activity.shareData?.let { data ->
                activity.startActivity(
                    Intent(activity, SharePrayActivity::class.java)
                        .putExtra("key_title", activity.getString(R.string.daily_pray))
                        .putExtra("key_content", data.content)
                        .putExtra("key_url", imageUri)
                        .putExtra("key_is_verse", false)
                        .putExtra("key_is_morning", isMorning)
                )
                AnalyticsTracker.trackAnalyticsEvent(null, "pray_detail_pray_share_click")
            }
            Unit
        }
    }
}
