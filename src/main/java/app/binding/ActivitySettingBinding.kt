/*
 * Holds the settings screen's views as given: two ConstraintLayout rows, a divider, three
 * switches, the toolbar and three text views. Every property is read-only and set once, and the
 * class does no lookup.
 */
package app.binding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.widget.DefaultToolbar

/** Views of activity_setting, bound by app.reflections.ActivitySettingInflater. */
class ActivitySettingBinding(
    private val rootView: ConstraintLayout,
    val clAdPrivacy: ConstraintLayout,
    val clPrivacyPolicy: ConstraintLayout,
    val vDivider: View,
    val sbNotification: SwitchCompat,
    val sbService: SwitchCompat,
    val sbAds: SwitchCompat,
    val toolbar: DefaultToolbar,
    val tvNotificationState: TextView,
    val statusText: TextView,
    val tvAdsState: TextView,
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
