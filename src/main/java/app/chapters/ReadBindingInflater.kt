/*
 * Builds a FragmentReadBinding from the fragment_read layout. It inflates the layout without
 * attaching it, adds the root to the parent only when asked, then looks up each required child
 * view by ID and passes the root and all ten views to the binding constructor. The lookups run in
 * a fixed sequence, and the first missing view stops the build with a NullPointerException naming
 * that view's resource. The root is cast to ConstraintLayout, so the layout's top element must be
 * one.
 */
package app.chapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.garbetro.lannbible.R
import databinding.FragmentReadBinding

/**
 * Has the same (inflater, parent, attach) to binding shape as the inflater objects that
 * BaseFragment subclasses return from getBindingInflater.
 */
object ReadBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentReadBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentReadBinding {
        val layoutInflater = p1
        val parent = p2
        val attachToParent = p3
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which the findViewById calls and the final cast rely on; a non-null parent still
        // supplies the layout params.
        val root = layoutInflater.inflate(R.layout.fragment_read, parent, false)
        if (attachToParent) {
            // Attaching by hand needs a non-null parent, so calling with attach true and a null
            // parent throws here.
            parent!!.addView(root)
        }
        // Each lookup searches the whole inflated tree, and a miss throws with the full resource
        // name from getResourceName; because the block ends in a throw, it never yields a value
        // and the variable stays non-null.
        val indicator = root.findViewById<com.google.android.material.progressindicator.CircularProgressIndicator>(R.id.indicator)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.indicator)
                        }"
                    )
                }
        val main_content = root.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.main_content)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.main_content)
                        }"
                    )
                }
        // nextButton is looked up as AppCompatImageView, while previousButton and secondButton are
        // plain ImageView; each type must match the view in the layout and the binding's
        // constructor parameter.
        val nextButton = root.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.nextButton)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.nextButton)
                        }"
                    )
                }
        val pager = root.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.pager)
                        }"
                    )
                }
        val previousButton = root.findViewById<android.widget.ImageView>(R.id.previousButton)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.previousButton)
                        }"
                    )
                }
        val secondButton = root.findViewById<android.widget.ImageView>(R.id.secondButton)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.secondButton)
                        }"
                    )
                }
        val separationView = root.findViewById<android.view.View>(R.id.separationView)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.separationView)
                        }"
                    )
                }
        val titleText = root.findViewById<android.widget.TextView>(R.id.titleText)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.titleText)
                        }"
                    )
                }
        val pageCountText = root.findViewById<android.widget.TextView>(R.id.pageCountText)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.pageCountText)
                        }"
                    )
                }
        // viewId1 is a second ConstraintLayout looked up separately from main_content, and is
        // checked like the others.
        val viewId1 = root.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.viewId1)
                ?: run {
                    return@run throw NullPointerException(
                        "Missing required view with ID: ${
                            root.resources.getResourceName(R.id.viewId1)
                        }"
                    )
                }
        
        
        // Arguments must follow FragmentReadBinding's constructor order: the root first, then the
        // views in the order they were looked up. The cast throws ClassCastException if the layout
        // root is not a ConstraintLayout.
        val binding = FragmentReadBinding(root as androidx.constraintlayout.widget.ConstraintLayout,indicator,main_content,nextButton,pager,previousButton,secondButton,separationView,titleText,pageCountText,viewId1)
        return binding
    }
}
