package app.guide

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ActivityPrivacySplashBinding
import com.garbetro.lannbible.widget.StrokeTextView

object ActivityPrivacySplashBindingInflater : (LayoutInflater) -> ActivityPrivacySplashBinding {
    /**
     * Inflates the splash layout and looks up each required child; the first missing child throws
     * with its resource name.
     */
    override fun invoke(inflater: LayoutInflater): ActivityPrivacySplashBinding {
        // Inflated without a parent; the root is cast to ConstraintLayout only when building the
        // binding.
        val root = inflater.inflate(2131558445, null, false)
        // Id of the view being looked up, reported when it is missing.
        var missingId = 2131362436
        // missingId is set before each lookup, so leaving the block on a null keeps the id of the
        // view that failed.
        run {
            val clOverlay = f8.l_2.m(2131362436, root) as ConstraintLayout? ?: return@run
            missingId = 2131362437
            val clOverlayPanel = f8.l_2.m(2131362437, root) as ConstraintLayout? ?: return@run
            missingId = 2131362441
            val clPrivacy = f8.l_2.m(2131362441, root) as ConstraintLayout? ?: return@run
            missingId = 2131362443
            val clProgress = f8.l_2.m(2131362443, root) as ConstraintLayout? ?: return@run
            missingId = 2131363385
            // Some views are required to exist but are not stored in the binding.
            f8.l_2.m(2131363385, root) as StrokeTextView? ?: return@run
            missingId = 2131363386
            f8.l_2.m(2131363386, root) as StrokeTextView? ?: return@run
            missingId = 2131363485
            val tvTitle = f8.l_2.m(2131363485, root) as AppCompatTextView? ?: return@run
            missingId = 2131363486
            f8.l_2.m(2131363486, root) as AppCompatTextView? ?: return@run
            missingId = 2131363487
            val tvContent = f8.l_2.m(2131363487, root) as AppCompatTextView? ?: return@run
            missingId = 2131363488
            val tvTip = f8.l_2.m(2131363488, root) as AppCompatTextView? ?: return@run
            missingId = 2131363489
            f8.l_2.m(2131363489, root) as AppCompatTextView? ?: return@run
            missingId = 2131363490
            val tvHint = f8.l_2.m(2131363490, root) as AppCompatTextView? ?: return@run
            missingId = 2131363497
            val tvDescription = f8.l_2.m(2131363497, root) as AppCompatTextView? ?: return@run
            missingId = 2131363498
            val tvAgreement = f8.l_2.m(2131363498, root) as AppCompatTextView? ?: return@run
            missingId = 2131363500
            val tvLoading = f8.l_2.m(2131363500, root) as AppCompatTextView? ?: return@run
            missingId = 2131363630
            val viewShine = f8.l_2.m(2131363630, root) ?: return@run
            missingId = 2131363631
            val viewShadow = f8.l_2.m(2131363631, root) ?: return@run
            missingId = 2131363633
            val viewTrack = f8.l_2.m(2131363633, root) ?: return@run
            missingId = 2131363634
            val viewBackground = f8.l_2.m(2131363634, root) ?: return@run
            missingId = 2131363635
            val viewProgress = f8.l_2.m(2131363635, root) ?: return@run
            // Reached only when every lookup succeeded; argument order must match the binding
            // constructor.
            return ActivityPrivacySplashBinding(
                root as ConstraintLayout,
                clOverlay,
                clOverlayPanel,
                clPrivacy,
                clProgress,
                tvTitle,
                tvContent,
                tvTip,
                tvHint,
                tvDescription,
                tvAgreement,
                tvLoading,
                viewShine,
                viewShadow,
                viewTrack,
                viewBackground,
                viewProgress
            )
        }
        // Reached only through return@run, meaning one lookup returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }
}
