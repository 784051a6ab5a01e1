/*
 * Gives the reflection details screen its root and six views. inflate builds
 * activity_reflections_details without a parent and resolves every id through the checking helper
 * before constructing.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.util.ViewFinder
import com.garbetro.lannbible.R

/** Views of activity_reflections_details: the verse, its reference and the reflection. */
class ActivityReflectionsDetailsBinding(
    private val rootView: ConstraintLayout,
    val vReflectionsDetailsTitleBg: View,
    val ivReflectionsDetailsTitleBack: View,
    val ivReflectionsDetailsShareBg: View,
    val tvVerse: TextView,
    val tvReference: TextView,
    val tvReflection: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityReflectionsDetailsBinding {
            val root = inflater.inflate(R.layout.activity_reflections_details, null, false)
            // A null from ViewFinder becomes a NullPointerException carrying the id's resource
            // name. That gives a layout and binding that drift apart a clear error at inflate
            // time.
            fun <T : View> find(id: Int): T = ViewFinder.findView(id, root)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            // The root is cast to ConstraintLayout. The six views follow the constructor's order:
            // title background, back, share, verse, reference, reflection.
            return ActivityReflectionsDetailsBinding(
                root as ConstraintLayout, find(R.id.vReflectionsDetailsTitleBg), find(R.id.ivReflectionsDetailsTitleBack),
                find(R.id.ivReflectionsDetailsShareBg), find(R.id.tvVerse), find(R.id.tvReference), find(R.id.tvReflection)
            )
        }
    }
}
