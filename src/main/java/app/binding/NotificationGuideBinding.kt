/*
 * Holds the notification guide's views: its root, a Lottie animation used as the button and a mask
 * view laid over the screen.
 */
package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView

/** Views of activity_notification_guide, bound by app.chat.MultiActionSupplier kind 24. */
class NotificationGuideBinding(
    private val rootView: ConstraintLayout,
    @JvmField val lavButton: LottieAnimationView,
    @JvmField val vGuideMask: View,
) : ViewBinding {
    /**
     * The root stays private and is reached only through this ViewBinding getter.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
