/*
 * Builds a DialogFiveStarGuideBinding by inflating the dialog layout and looking up each required
 * child by id. It fails at once with a named error when any of them is absent. The dialog returns
 * this object from getBindingInflater.
 */
package rating

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DialogFiveStarGuideBinding
import com.garbetro.lannbible.R

object GuideBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> DialogFiveStarGuideBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): DialogFiveStarGuideBinding {
        // Inflated with attachToParent false and added by hand afterwards, so parent must be
        // non-null whenever attachToParent is true or the !! throws.
        inflater.inflate(R.layout.dialog_five_star_guide, parent, false).apply {
            if (attachToParent) {
                parent!!.addView(this)
            }
            val ivClose: AppCompatImageView = findViewById(R.id.close_dialog) ?: missing(R.id.close_dialog)
            // the icon is required by the layout but not kept in the binding
            findViewById<AppCompatImageView>(R.id.app_icon_view) ?: missing(R.id.app_icon_view)
            // The root must be a ConstraintLayout or the cast throws. The views are passed by
            // position, so their order must match the binding's constructor.
            return DialogFiveStarGuideBinding(
                this as ConstraintLayout,
                ivClose,
                findViewById(R.id.star_image_1) ?: missing(R.id.star_image_1),
                findViewById(R.id.star_image_2) ?: missing(R.id.star_image_2),
                findViewById(R.id.star_image_3) ?: missing(R.id.star_image_3),
                findViewById(R.id.star_image_4) ?: missing(R.id.star_image_4),
                findViewById(R.id.star_image_5) ?: missing(R.id.star_image_5),
                findViewById(R.id.later) ?: missing(R.id.later),
                findViewById(R.id.rating) ?: missing(R.id.rating),
                findViewById(R.id.v_close) ?: missing(R.id.v_close),
                findViewById(R.id.like) ?: missing(R.id.like),
            )
        }
    }

    /**
     * Returns Nothing so it can sit on the right of ?: and leave the found view with a non-null
     * type. The message carries the resource name rather than the raw id.
     */
    private fun View.missing(@IdRes id: Int): Nothing {
        val resources = resources
        val exception = NullPointerException(
            "Missing required view with ID: ".plus(resources.getResourceName(id))
        )
        throw exception
    }
}
