/*
 * Binds one chapter's verse list. inflate builds fragment_chapter, optionally attaches it, and
 * requires the list view before constructing.
 */
package com.garbetro.lannbible.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.garbetro.lannbible.R

/** Views of fragment_chapter: the verse list of one chapter (app.chapters.ReadFragment). */
class FragmentChapterBinding(
    private val rootView: ConstraintLayout,
    val list: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChapterBinding {
            val root = inflater.inflate(R.layout.fragment_chapter, parent, false)
            // The layout is inflated against parent for its layout params, then added only on
            // request. attachToParent with a null parent throws at parent!!.
            if (attachToParent) parent!!.addView(root)
            // ViewBindings.findChildViewById searches the root's descendants, not the root itself.
            // A missing list fails here with the id's resource name.
            val list = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.list))
            // The cast to ConstraintLayout is done only after the list check.
            return FragmentChapterBinding(root as ConstraintLayout, list)
        }
    }
}
