/*
 * Inflates a layout resource and looks up each required child view by id, building an
 * ActivityPrivacySplashBinding from them. The lookups run in a fixed sequence inside a run block,
 * and each one records its id in missingId before it runs. The first lookup that finds nothing
 * leaves the block, and the method then throws with that id's resource name. Only when every
 * lookup succeeds does the method return the binding, so a caller never gets a partly filled
 * binding.
 */
package app.guide

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ActivityPrivacySplashBinding
import com.garbetro.lannbible.widget.StrokeTextView

/**
 * A single stateless object that is itself a function from LayoutInflater to binding, so it can be
 * passed wherever such a function is expected.
 */
object ActivityPrivacySplashBindingInflater : (LayoutInflater) -> ActivityPrivacySplashBinding {
    override fun invoke(inflater: LayoutInflater): ActivityPrivacySplashBinding {
        // A null parent with attachToRoot false returns the inflated root detached, with no parent
        // layout params applied.
        val root = inflater.inflate(2131558445, null, false)
        // Id of the view being looked up, reported when it is missing.
        var missingId = 2131362436
        // Every lookup ends in return@run on null, which skips the return statement and falls
        // through to the throw.
        run {
            val clOverlay = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362436) ?: return@run
            missingId = 2131362437
            val clOverlay2 = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362437) ?: return@run
            missingId = 2131362441
            val clPrivacy = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362441) ?: return@run
            missingId = 2131362443
            val clProgress = ViewBindings.findChildViewById<ConstraintLayout>(root, 2131362443) ?: return@run
            missingId = 2131363385
            ViewBindings.findChildViewById<StrokeTextView>(root, 2131363385) ?: return@run
            missingId = 2131363386
            ViewBindings.findChildViewById<StrokeTextView>(root, 2131363386) ?: return@run
            missingId = 2131363485
            val tvOverlay2Btn = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363485) ?: return@run
            missingId = 2131363486
            val tvOverlay2Skip = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363486) ?: return@run
            missingId = 2131363487
            val tvOverlayBtn = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363487) ?: return@run
            missingId = 2131363488
            val tvOverlaySkip = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363488) ?: return@run
            missingId = 2131363489
            ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363489) ?: return@run
            missingId = 2131363490
            ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363490) ?: return@run
            missingId = 2131363497
            val tvPrivacyBtn = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363497) ?: return@run
            missingId = 2131363498
            val tvAgreement = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363498) ?: return@run
            missingId = 2131363500
            val tvProgressTip = ViewBindings.findChildViewById<AppCompatTextView>(root, 2131363500) ?: return@run
            missingId = 2131363630
            val vwOverlay2BtnShine = ViewBindings.findChildViewById<View>(root, 2131363630) ?: return@run
            missingId = 2131363631
            val vwOverlayBtnShine = ViewBindings.findChildViewById<View>(root, 2131363631) ?: return@run
            missingId = 2131363633
            val vwPrivacyBtnShine = ViewBindings.findChildViewById<View>(root, 2131363633) ?: return@run
            missingId = 2131363634
            val vwProgressBg = ViewBindings.findChildViewById<View>(root, 2131363634) ?: return@run
            missingId = 2131363635
            val vwProgressFg = ViewBindings.findChildViewById<View>(root, 2131363635) ?: return@run
            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            // The arguments are positional, so their order must match the binding constructor's
            // parameters.
            return ActivityPrivacySplashBinding(
                root as ConstraintLayout,
                clOverlay, clOverlay2, clPrivacy, clProgress,
                tvOverlay2Btn, tvOverlay2Skip, tvOverlayBtn, tvOverlaySkip,
                tvPrivacyBtn, tvAgreement, tvProgressTip,
                vwOverlay2BtnShine, vwOverlayBtnShine, vwPrivacyBtnShine, vwProgressBg, vwProgressFg
            )
        }
        // Reached only after a lookup failed, so missingId holds that view's id. getResourceName
        // throws Resources.NotFoundException if the id is unknown to the resources.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
