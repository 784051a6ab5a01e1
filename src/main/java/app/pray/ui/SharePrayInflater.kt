/*
 * Inflates the share layout and checks its required children one at a time in a fixed order,
 * recording each id before its lookup. The two included sub-layouts are wrapped in their own
 * bindings through BookCoverBinding.bind and ScrollPanelBinding.bindScrollPanel. Those bindings
 * are stored in place of the raw views. When every child is present, a SharePrayBinding is
 * returned. Otherwise the recorded id's resource name goes into a NullPointerException.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.BookCoverBinding
import app.binding.ScrollPanelBinding
import app.binding.SharePrayBinding
import app.util.ViewFinder as ChildViews
import com.garbetro.lannbible.blur.BlurView

internal object SharePrayInflater : (LayoutInflater) -> SharePrayBinding {
    override fun invoke(inflater: LayoutInflater): SharePrayBinding {
        // The layout is inflated with no parent and without attaching, so the caller must add the
        // root to a hierarchy.
        val root = inflater.inflate(2131558451, null, false)
        // Each required child is looked up in turn; the last id tried names the missing one.
        var missingId = 2131362378
        // return@lookup exits just this block and reaches the throw, while the return inside exits
        // invoke with the finished binding.
        run lookup@{
            val blurView = ChildViews.findById(missingId, root) as BlurView? ?: return@lookup
            missingId = 2131362425
            // This inner ConstraintLayout is looked up only to prove it exists, and it is
            // discarded.
            ChildViews.findById(missingId, root) as ConstraintLayout? ?: return@lookup
            // Unlike the other inflaters, the root is cast before the remaining lookups, so a
            // non-ConstraintLayout root throws ClassCastException ahead of any later missing-view
            // error.
            val rootLayout = root as ConstraintLayout
            missingId = 2131362591
            val firstFrame = ChildViews.findById(missingId, root) as FrameLayout? ?: return@lookup
            missingId = 2131362592
            val secondFrame = ChildViews.findById(missingId, root) as FrameLayout? ?: return@lookup
            missingId = 2131362642
            val firstImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362879
            val secondImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362896
            val thirdImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362904
            val fourthImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362910
            val fifthImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362925
            val sixthImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131362937
            val seventhImage = ChildViews.findById(missingId, root) as AppCompatImageView? ?: return@lookup
            missingId = 2131363289
            // The included layout is found as a plain View because only its own binding needs to
            // know its type.
            val coverView = ChildViews.findById<android.view.View>(missingId, root) ?: return@lookup
            val bookCover = BookCoverBinding.bind(coverView)
            missingId = 2131363290
            val panelView = ChildViews.findById<android.view.View>(missingId, root) ?: return@lookup
            val scrollPanel = ScrollPanelBinding.bindScrollPanel(panelView)
            missingId = 2131363457
            val firstText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363471
            val secondText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363480
            val thirdText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363514
            val fourthText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363531
            val fifthText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            return SharePrayBinding(
                rootLayout, blurView, firstFrame, secondFrame, firstImage, secondImage,
                thirdImage, fourthImage, fifthImage, sixthImage, seventhImage, bookCover,
                scrollPanel, firstText, secondText, thirdText, fourthText, fifthText,
            )
        }
        // If, say, the first frame is absent, missingId already holds that frame's id, so the
        // message names it.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
