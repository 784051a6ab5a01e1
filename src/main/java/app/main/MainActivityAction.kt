/*
 * Runs one of several main-screen actions picked by kind, each returned through the shared
 * no-argument function type. Kinds 0 and 1 build the same log text from the pray-completed state.
 * Kind 2 loads ads and may open the prayer screen, passing kind 1 and AppProvider(0) to ignoreTag.
 * Any other kind clears a pending-tab flag and then handles the pending tab.
 */
package app.main

import android.content.Intent
import app.network.ignoreTag
import app.util.ActivityUtils
import com.garbetro.lannbible.module.main.MainActivity
import com.garbetro.lannbible.module.pray.PrayActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainActivityAction(private val kind: Int, private val activity: MainActivity) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> "handleNotification: prayUiData-----" +
                activity.readViewModel.prayCompleted.value.toString() + "---"
        1 -> "handleNotification: prayUiData-----" +
                activity.readViewModel.prayCompleted.value.toString() + "---"
        2 -> {
            // Skips ad loading and navigation when the activity is no longer active.
            if (ActivityUtils.isActive(activity)) {
                activity.readViewModel.loadAds(false)
                ignoreTag(MainActivityAction(1, activity), AppProvider(0))
                if (activity.readViewModel.prayCompleted.value != null) {
                    if (activity.readViewModel.prayStatus.value?.shouldDelayAd == true) {
                        activity.startActivity(
                            Intent(activity, PrayActivity::class.java).apply {
                                putExtra("delay_ad", "")
                            },
                        )
                    } else {
                        activity.startActivity(
                            Intent(activity, PrayActivity::class.java).apply {
                                putExtra("delay_ad", "")
                            },
                        )
                    }
                }
            }
            Unit
        }

        else -> {
            // clear the lowest flag bit before handling the pending tab
            activity.pendingTab = activity.pendingTab and 1.inv()
            // Because bit 0 is cleared first, a pendingTab of 3 becomes 2 before handlePendingTab
            // runs on the main scope.
            MainScope().launch { handlePendingTab(activity) }
            Unit
        }
    }
}
