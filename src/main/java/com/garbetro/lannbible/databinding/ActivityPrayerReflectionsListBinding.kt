/*
 * Gives the prayer reflections list screen its root and six views. inflate builds
 * activity_prayer_reflections_list with no parent, checks each required id through a local helper,
 * and passes the views to the constructor in its parameter order.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.util.ViewFinder
import com.garbetro.lannbible.R

/** Views of activity_prayer_reflections_list: the list, its loading bar and the no-network hint. */
class ActivityPrayerReflectionsListBinding(
    private val rootView: ConstraintLayout,
    val vPrayerReflectionsListTitleBg: View,
    val ivPrayerReflectionsListTitleBack: View,
    val recyclerView: RecyclerView,
    val loadingView: View,
    val netWorkHintLayout: View,
    val btNetWorkHintTry: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPrayerReflectionsListBinding {
            val root = inflater.inflate(R.layout.activity_prayer_reflections_list, null, false)
            // ViewFinder.findView returning null turns into a NullPointerException naming the full
            // resource name (package:id/entry). A layout missing, for example, recyclerView fails
            // here at inflate time, not later when the view is first used.
            fun <T : View> find(id: Int): T = ViewFinder.findView(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // Arguments must keep the constructor's order. Each find call takes its view type from
            // the parameter it fills.
            return ActivityPrayerReflectionsListBinding(
                root as ConstraintLayout, find(R.id.vPrayerReflectionsListTitleBg),
                find(R.id.ivPrayerReflectionsListTitleBack), find(R.id.recyclerView), find(R.id.loadingView),
                find(R.id.netWorkHintLayout), find(R.id.btNetWorkHintTry)
            )
        }
    }
}
