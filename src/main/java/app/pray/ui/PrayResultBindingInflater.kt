/*
 * Builds the pray-result view binding by hand: it inflates the layout without a parent, looks up
 * each required child by ID, and passes the views the binding keeps into its constructor. Some
 * views are looked up only so that a missing one fails early, and their results are dropped. A
 * missing view stops inflation with a NullPointerException that names the resource.
 */
package app.pray.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings

import com.google.android.material.progressindicator.LinearProgressIndicator

import com.garbetro.lannbible.R
import com.garbetro.lannbible.databinding.ActivityPrayResultTaskBinding
import soldavan.multiplatform.NativeTemplateView

public fun inflatePrayResultBinding(inflater: LayoutInflater): ActivityPrayResultTaskBinding {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params.
    val root = inflater.inflate(R.layout.pray_activity_result, null, false)
    val clTopBanner = root.requiredView<ConstraintLayout>(R.id.clTopBanner)
    val containerTopBanner = root.requiredView<FrameLayout>(R.id.containerTopBanner)
    // Checked for presence only; the binding takes no Guideline, so the result is discarded.
    root.requiredView<Guideline>(R.id.guidelineTopBannerBottom)
    val imgTopBanner = root.requiredView<ImageView>(R.id.imgTopBanner)
    root.requiredView<AppCompatImageView>(R.id.layoutBackIcon)
    root.requiredView<AppCompatImageView>(R.id.imgBackIcon)
    root.requiredView<AppCompatImageView>(R.id.svGiveStarBg)
    val imgShareResultIcon = root.requiredView<AppCompatImageView>(R.id.imgShareResultIcon)
    val nativeResultBottomTemplate = root.requiredView<NativeTemplateView>(R.id.nativeResultBottomTemplate)
    val imgGiveStarGuide = root.requiredView<AppCompatImageView>(R.id.imgGiveStarGuide)
    val txtGuideTitle = root.requiredView<AppCompatTextView>(R.id.txtGuideTitle)
    val progressTasks = root.requiredView<LinearProgressIndicator>(R.id.progressTasks)
    val txtSharePrayResult = root.requiredView<TextView>(R.id.txtSharePrayResult)
    val containerNativeAdMedium = root.requiredView<FrameLayout>(R.id.containerNativeAdMedium)
    root.requiredView<LinearLayoutCompat>(R.id.giveFiveStarLayout)
    val ratingBarGuide = root.requiredView<AppCompatTextView>(R.id.ratingBarGuide)
    val txtBiblePrayResultSub = root.requiredView<AppCompatTextView>(R.id.txtBiblePrayResultSub)
    val txtPrayCompletionSub = root.requiredView<AppCompatTextView>(R.id.txtPrayCompletionSub)
    val txtBottomProgressLabel = root.requiredView<AppCompatTextView>(R.id.txtBottomProgressLabel)
    val txtBibleVerseTitle = root.requiredView<AppCompatTextView>(R.id.txtBibleVerseTitle)
    root.requiredView<AppCompatTextView>(R.id.imgOval)
    val txtBibleVerse = root.requiredView<AppCompatTextView>(R.id.txtBibleVerse)
    // Arguments are positional and must match the binding constructor's order; the cast assumes
    // the layout's root is a FrameLayout and throws otherwise.
    return ActivityPrayResultTaskBinding(
        root as FrameLayout,
        clTopBanner,
        containerTopBanner,
        imgTopBanner,
        imgShareResultIcon,
        nativeResultBottomTemplate,
        imgGiveStarGuide,
        txtGuideTitle,
        progressTasks,
        txtSharePrayResult,
        containerNativeAdMedium,
        ratingBarGuide,
        txtBiblePrayResultSub,
        txtPrayCompletionSub,
        txtBottomProgressLabel,
        txtBibleVerseTitle,
        txtBibleVerse
    )
}

/**
 * Searches under this view for the ID; a null result becomes a NullPointerException whose message
 * carries the ID's resource name rather than its number.
 */
private inline fun <reified T : View> View.requiredView(id: Int): T =
    ViewBindings.findChildViewById<T>(this, id) ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
