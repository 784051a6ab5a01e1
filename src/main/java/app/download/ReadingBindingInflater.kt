/*
 * Inflates the Bible reading screen layout and builds an ActivityBibleReadingBinding from its root
 * and its children, found by id one after another. Nineteen children are required and eighteen are
 * kept. The first child that cannot be found stops the build with a NullPointerException naming
 * its resource, so the layout and this code must change together. Because the object is a function
 * from LayoutInflater to binding, it can be passed wherever such a factory is expected.
 */
package app.download

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ActivityBibleReadingBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.garbetro.lannbible.widget.DefaultToolbar

object ReadingBindingInflater : (LayoutInflater) -> ActivityBibleReadingBinding {
    override fun invoke(inflater: LayoutInflater): ActivityBibleReadingBinding {
        // With a null parent and attachToRoot false, the view comes back unattached and the root
        // element's layout_ attributes produce no LayoutParams, so the caller must attach it.
        val view = inflater.inflate(2131558428, null, false)

        // Each lookup searches the view's descendants for the id and yields null when the id is
        // absent. The elvis turns that null into the thrown exception, and views found before it
        // are discarded.
        val audioOptionsButton = ViewBindings.findChildViewById<View>(view, 2131362382)
            ?: throw missingView(view, 2131362382)
        val progressIndicator = ViewBindings.findChildViewById<CircularProgressIndicator>(view, 2131362548)
            ?: throw missingView(view, 2131362548)
        val spinnerIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362947)
            ?: throw missingView(view, 2131362947)
        val downloadIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362956)
            ?: throw missingView(view, 2131362956)
        val playPauseButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362970)
            ?: throw missingView(view, 2131362970)
        val nextButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362971)
            ?: throw missingView(view, 2131362971)
        val previousButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362972)
            ?: throw missingView(view, 2131362972)
        // Required by the layout but not kept in the binding
        ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362973)
            ?: throw missingView(view, 2131362973)
        val rewindButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362989)
            ?: throw missingView(view, 2131362989)
        val fastForwardButton = ViewBindings.findChildViewById<AppCompatImageView>(view, 2131362991)
            ?: throw missingView(view, 2131362991)
        val seekBar = ViewBindings.findChildViewById<AppCompatSeekBar>(view, 2131363190)
            ?: throw missingView(view, 2131363190)
        val chapterList = ViewBindings.findChildViewById<RecyclerView>(view, 2131363229)
            ?: throw missingView(view, 2131363229)
        val statusText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363308)
            ?: throw missingView(view, 2131363308)
        val toolbar = ViewBindings.findChildViewById<DefaultToolbar>(view, 2131363401)
            ?: throw missingView(view, 2131363401)
        val detailText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363547)
            ?: throw missingView(view, 2131363547)
        val durationText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363548)
            ?: throw missingView(view, 2131363548)
        val speedText = ViewBindings.findChildViewById<TextView>(view, 2131363567)
            ?: throw missingView(view, 2131363567)
        val titleText = ViewBindings.findChildViewById<TextView>(view, 2131363592)
            ?: throw missingView(view, 2131363592)
        val timerText = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363597)
            ?: throw missingView(view, 2131363597)

        // Arguments are positional and must follow the binding constructor's order. The root cast
        // fails with ClassCastException if the layout's top element is not a ConstraintLayout.
        return ActivityBibleReadingBinding(
            view as ConstraintLayout, audioOptionsButton, progressIndicator, spinnerIcon,
            downloadIcon, playPauseButton, nextButton, previousButton, rewindButton,
            fastForwardButton, seekBar, chapterList, statusText, toolbar, detailText,
            durationText, speedText, titleText, timerText
        )
    }

    /**
     * Builds the exception rather than throwing it, so each call site can write throw and keep the
     * lookup a single expression.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        // getResourceName returns a name of the form package:type/entry, and throws
        // Resources.NotFoundException for an id that is not in the resources.
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
