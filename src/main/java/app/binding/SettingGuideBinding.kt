package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of the float-window setting guide, bound by app.floatwindow.SettingGuideBindingInflater. */
class SettingGuideBinding(
    private val rootView: ConstraintLayout,
    @JvmField val container: ConstraintLayout,
    @JvmField val button: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
