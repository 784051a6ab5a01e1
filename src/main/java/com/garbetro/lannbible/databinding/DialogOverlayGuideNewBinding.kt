/*
 * Binds the overlay guide dialog: inflate builds dialog_overlay_guide_new without a parent and
 * looks up its five views by plain findViewById.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.garbetro.lannbible.R

/** Views of dialog_overlay_guide_new, the centred overlay tip of app.floatwindow.GuideDialog. */
class DialogOverlayGuideNewBinding(
    private val rootView: LinearLayout,
    val tvTitle: TextView,
    val tvContent: TextView,
    val tvSetting: TextView,
    val tvNoThanks: TextView,
    val imgClose: ImageView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogOverlayGuideNewBinding {
            // The cast fails with ClassCastException if the layout's root stops being a
            // LinearLayout.
            val root = inflater.inflate(R.layout.dialog_overlay_guide_new, null, false) as LinearLayout
            // No null check with a named id: a missing view only fails at the constructor's
            // non-null parameter check, as a bare NullPointerException.
            fun <T : View> v(id: Int): T = root.findViewById(id)
            return DialogOverlayGuideNewBinding(root, v(R.id.tvTitle), v(R.id.tvContent), v(R.id.tvSetting), v(R.id.tvNoThanks), v(R.id.imgClose))
        }
    }
}
