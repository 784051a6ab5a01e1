/*
 * Inflates a layout with no parent and looks up its required child views by id, in a fixed order,
 * casting each to the widget type it must have. If every lookup succeeds, the root and a chosen
 * subset of the children are packed into a DevotionBinding and returned. On the first miss,
 * control leaves the labelled block early. The id held at that moment is then turned into a
 * resource name for a NullPointerException. Several lookups only prove a view exists, and their
 * results are not passed on.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.garbetro.lannbible.widget.LibOutTextView
import app.binding.DevotionBinding
import app.util.ViewFinder as ChildViews

/**
 * Implementing the function type lets the object be passed wherever a LayoutInflater-to-binding
 * function is expected.
 */
internal object DevotionInflater : (LayoutInflater) -> DevotionBinding {
    override fun invoke(inflater: LayoutInflater): DevotionBinding {
        // A null parent with attachToRoot false returns the bare root, so the caller must attach
        // it.
        val root = inflater.inflate(2131558432, null, false)
        // Each required child is looked up in turn; the last id tried names the missing one.
        var missingId = 2131361866
        // Inside the block, return@lookup only exits the block and falls through to the throw,
        // while the plain return exits invoke with the binding.
        run lookup@{
            // A view found with the wrong type raises ClassCastException from the safe-typed cast,
            // not the missing-view exception.
            val frame = ChildViews.findById(missingId, root) as FrameLayout? ?: return@lookup
            missingId = 2131362402
            // The result is dropped, so this step is only a presence check.
            ChildViews.findById(missingId, root) as Space? ?: return@lookup
            missingId = 2131362403
            ChildViews.findById(missingId, root) as MaterialCardView? ?: return@lookup
            missingId = 2131362428
            ChildViews.findById(missingId, root) as ConstraintLayout? ?: return@lookup
            missingId = 2131362512
            val firstText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131362513
            val imageView = ChildViews.findById(missingId, root) as ImageView? ?: return@lookup
            missingId = 2131362514
            val firstView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            missingId = 2131362519
            ChildViews.findById(missingId, root) as NestedScrollView? ?: return@lookup
            missingId = 2131362522
            val secondView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            missingId = 2131362890
            val shapeableImage = ChildViews.findById(missingId, root) as ShapeableImageView? ?: return@lookup
            missingId = 2131362891
            val appCompatImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131363448
            val firstOutText = ChildViews.findById(missingId, root) as LibOutTextView? ?: return@lookup
            missingId = 2131363449
            val secondOutText = ChildViews.findById(missingId, root) as LibOutTextView? ?: return@lookup
            missingId = 2131363450
            val secondText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363451
            val thirdText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363452
            val fourthText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363453
            ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363617
            val thirdView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            // The root is cast here, so a layout whose root is not a ConstraintLayout fails only
            // after all children are found.
            return DevotionBinding(
                root as ConstraintLayout, frame, firstText, imageView, firstView, secondView,
                shapeableImage, appCompatImage, firstOutText, secondOutText, secondText,
                thirdText, fourthText, thirdView,
            )
        }
        // If, for example, the Space lookup fails, missingId was already reassigned just before
        // it, so the message names the Space id rather than the frame's.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
