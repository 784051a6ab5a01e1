/*
 * Inflates the reflections layout and fetches each required child in a fixed order, typed by cast.
 * When all are present, it returns a PrayerReflectionsBinding of the ConstraintLayout root and the
 * kept children. When one is absent, it throws a NullPointerException that names the missing id's
 * resource.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.PrayerReflectionsBinding
import app.util.ViewFinder as ChildViews

internal object PrayerReflectionsInflater : (LayoutInflater) -> PrayerReflectionsBinding {
    override fun invoke(inflater: LayoutInflater): PrayerReflectionsBinding {
        // The root is inflated detached, with a null parent and attachToRoot false; attaching it
        // is the caller's job.
        val root = inflater.inflate(2131558443, null, false)
        // Each required child is looked up in turn; the last id tried names the missing one.
        var missingId = 2131362391
        // return@lookup leaves only this block, so any missing view reaches the throw below, while
        // a complete set returns from invoke directly.
        run lookup@{
            val button = ChildViews.findById(missingId, root) as AppCompatButton? ?: return@lookup
            missingId = 2131362574
            val editText = ChildViews.findById(missingId, root) as AppCompatEditText? ?: return@lookup
            missingId = 2131363185
            val progressBar = ChildViews.findById(missingId, root) as ProgressBar? ?: return@lookup
            missingId = 2131363569
            val firstView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            missingId = 2131363570
            val firstText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363571
            val secondText = ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363572
            // This text view is checked for presence but is not part of the binding.
            ChildViews.findById(missingId, root) as AppCompatTextView? ?: return@lookup
            missingId = 2131363606
            val secondView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            missingId = 2131363607
            val thirdView = ChildViews.findById<View>(missingId, root) ?: return@lookup
            // The root cast can throw ClassCastException if the layout root is another type.
            return PrayerReflectionsBinding(
                root as ConstraintLayout, button, editText, progressBar, firstView,
                firstText, secondText, secondView, thirdView,
            )
        }
        // missingId is updated before every lookup, so it always holds the id whose lookup failed.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
