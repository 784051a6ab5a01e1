/*
 * One click handler type serves three actions chosen by clickAction: 0 logs a skip and finishes
 * the activity, 1 validates and saves the typed reflection, and any other value stores the passed
 * item as the pending entry and shows its daily text. Saving needs 1 to 800 trimmed characters and
 * a network that reports internet capability. The activity's isSaving flag is set before the IO
 * launch, so repeat taps do not start a second save.
 */
package app.pray.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.Toast

import app.daily.PrayUiData
import app.base.AnalyticsTracker
import app.util.hideKeyboard
import com.garbetro.lannbible.R
import com.garbetro.lannbible.module.pray.PrayerReflectionsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class PrayerReflectionsClickListener(private val activity: PrayerReflectionsActivity, private val clickAction: Int) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        when (clickAction) {
            0 -> {
                // Skip click
                AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_skip_click")
                activity.finish()
            }
            1-> {
                // Save click
                val reflectionText = activity.viewBinding.etPrayerReflections.text.toString().trim()
                when {
                    reflectionText.isEmpty() -> {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.reflection_empty),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Example: 801 trimmed characters shows the too-long toast, while exactly 800
                    // passes.
                    reflectionText.length > 800 -> {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.reflection_too_long),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    else -> {
                        AnalyticsTracker.trackAnalyticsEvent(null, "prayer_reflections_save_click")
                        val connectivityManager = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val network = connectivityManager.activeNetwork
                        // A missing network, null capabilities or capabilities without internet
                        // all lead to the error toast, since the check compares with true.
                        if (network == null || connectivityManager.getNetworkCapabilities(network)?.hasCapability(
                                NetworkCapabilities.NET_CAPABILITY_INTERNET) != true) {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.notebook_network_error),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            if (!activity.isSaving) {
                                activity.isSaving = true
                                activity.viewBinding.etPrayerReflections.hideKeyboard()
                                activity.viewBinding.progressView.visibility = View.VISIBLE
                                // Runs saveReflections off the main thread in a new scope that is
                                // not cancelled with the activity.
                                CoroutineScope(Dispatchers.IO).launch { saveReflections(activity, reflectionText) }
                            }
                        }
                    }
                }
            }
            else -> {
                // A null argument clears the pending entry and leaves the shown daily text
                // unchanged; an argument that is not PrayUiData throws ClassCastException.
                val entry = v as PrayUiData?
                activity.pendingEntry = entry
                if (entry != null) {
                    activity.viewBinding.dailyText.setText(entry.daily)
                }
            }
        }
    }
}
