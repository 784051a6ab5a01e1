/*
 * Inflates a layout and builds a SettingGuideBinding from it, failing fast if any required child
 * view is missing. Lookups run one after another through ViewLookup, each nested inside the
 * previous success, so the first absent id ends the chain. Only the root and one child reach the
 * binding; the other lookups serve purely as presence checks.
 */
package app.floatwindow

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SettingGuideBinding
import app.util.ViewFinder as ViewLookup
import com.airbnb.lottie.LottieAnimationView

internal object SettingGuideBindingInflater : (LayoutInflater) -> SettingGuideBinding {
    override fun invoke(inflater: LayoutInflater): SettingGuideBinding {
        // Inflated with a null parent and attachToRoot false, so no parent layout params are
        // applied and the root comes back unattached.
        val root = inflater.inflate(2131558806, null, false)
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout; this
        // same reference is passed twice to the binding below.
        val id = root as ConstraintLayout

        // Each lookup is checked before the next one is made, so ids are validated in this fixed
        // order.
        val container = ViewLookup.findChild<ConstraintLayout>(2131362473, root)

        if (container != null) {
            val checkbox = ViewLookup.findChild<AppCompatImageView>(2131362939, root)

            if (checkbox != null) {
                val ringtone = ViewLookup.findChild<AppCompatImageView>(2131362948, root)

                if (ringtone != null) {
                    val checkboxNotice = ViewLookup.findChild<View>(2131362993, root)

                    if (checkboxNotice != null) {
                        val lottie = ViewLookup.findChild<LottieAnimationView>(2131362999, root)

                        if (lottie != null) {
                            val phoneName = ViewLookup.findChild<AppCompatTextView>(2131363536, root)

                            if (phoneName != null) {
                                val scaleType2 = ViewLookup.findChild<AppCompatTextView>(2131363553, root)

                                if (scaleType2 != null) {
                                    val scaleType3 = ViewLookup.findChild<AppCompatTextView>(2131363593, root)

                                    if (scaleType3 != null) {
                                        val scaleType4 = ViewLookup.findChild<AppCompatTextView>(2131363594, root)

                                        if (scaleType4 != null) {
                                            // Reached only when all nine lookups succeeded; of the
                                            // views found, only checkboxNotice is stored.
                                            return SettingGuideBinding(
                                                id,
                                                id,
                                                checkboxNotice
                                            )
                                        }

                                        // Each failure names the missing id through
                                        // getResourceName, which itself throws
                                        // Resources.NotFoundException if the id is unknown to
                                        // these resources.
                                        val missingId = root.resources.getResourceName(2131363594)
                                        throw NullPointerException("Missing required view with ID: $missingId")
                                    }

                                    val missingId = root.resources.getResourceName(2131363593)
                                    throw NullPointerException("Missing required view with ID: $missingId")
                                }

                                val missingId = root.resources.getResourceName(2131363553)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }

                            val missingId = root.resources.getResourceName(2131363536)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }

                        val missingId = root.resources.getResourceName(2131362999)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }

                    val missingId = root.resources.getResourceName(2131362993)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }

                val missingId = root.resources.getResourceName(2131362948)
                throw NullPointerException("Missing required view with ID: $missingId")
            }

            val missingId = root.resources.getResourceName(2131362939)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // A failed first lookup skips every later check; for example, if this id and a later one
        // are both absent, only this one is reported.
        val missingId = root.resources.getResourceName(2131362473)
        throw NullPointerException("Missing required view with ID: $missingId")
    }
}
