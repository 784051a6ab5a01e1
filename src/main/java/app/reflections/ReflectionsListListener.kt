/*
 * Serves as three callbacks for the reflections list, chosen by kind. Kind 0 opens a tapped
 * reflection's details, 1 logs the click and closes the screen, and any other value logs a retry
 * and reloads.
 */
package app.reflections

import android.content.Intent
import android.view.View
import app.base.AnalyticsTracker
import com.garbetro.lannbible.module.mine.view.PrayerReflectionsListActivity
import com.garbetro.lannbible.module.mine.view.ReflectionsDetailsActivity
import com.garbetro.lannbible.module.pray.data.ReflectionItemBean

class ReflectionsListListener(private val activity: PrayerReflectionsListActivity, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val data = value as ReflectionItemBean
                val date = data.prayDate
                val verse = data.verse
                val reference = data.reference
                val reflection = data.reflection
                // The details screen receives the item's date, verse, reference and reflection as
                // separate extras under those keys.
                val intent = Intent(activity, ReflectionsDetailsActivity::class.java)
                intent.putExtra("date", date)
                intent.putExtra("verse", verse)
                intent.putExtra("reference", reference)
                intent.putExtra("reflection", reflection)
                activity.startActivity(intent)
            }
            1 -> {
                AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_list_back_click")
                activity.finish()
            }
            else -> {
                AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_list_try_click")
                // Hides the network hint first so it is not on screen while the retry loads.
                activity.viewBinding.netWorkHintLayout.visibility = View.GONE
                activity.fetchPrayerReflections()
            }
        }
    }
}
