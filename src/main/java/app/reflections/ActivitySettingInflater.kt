/*
 * Inflates the settings screen layout detached from any parent and builds its binding by checking
 * fifteen child views by numeric ID, in a fixed order. Each check that finds nothing throws a
 * NullPointerException whose message carries that ID's resource name, so only the first missing
 * view in the sequence is reported and later ones are never looked up. Ten of the found views,
 * with the root cast to ConstraintLayout, go into ActivitySettingBinding, and the other five only
 * have to exist. The deep nesting just encodes this one-by-one order, and nothing leaves the
 * method early except by throwing.
 */
package app.reflections

import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ActivitySettingBinding
import app.util.ViewFinder as ViewLookup
import com.garbetro.lannbible.R
import com.garbetro.lannbible.widget.DefaultToolbar

object ActivitySettingInflater : (LayoutInflater) -> ActivitySettingBinding {

    override fun invoke(layoutInflater: LayoutInflater): ActivitySettingBinding {
        // Null parent with attachToRoot false yields the layout root itself; its resources are
        // later used to name any missing ID.
        val root = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // The cast to a nullable ConstraintLayout means a view of another type under this ID
        // throws ClassCastException instead of the missing-view error; this one is kept as the
        // binding's second argument.
        val clAdPrivacy = ViewLookup.findChildViewById(2131362420, root) as ConstraintLayout?
        if (clAdPrivacy == null) {
            val missingId = 2131362420
            // Every failed check repeats these three steps: take the ID, resolve its resource name
            // through the root's resources, and throw with that name appended to the fixed prefix.
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else if ((ViewLookup.findChildViewById(2131362431, root) as ConstraintLayout?) == null) {
            val missingId = 2131362431
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else if ((ViewLookup.findChildViewById(2131362435, root) as ConstraintLayout?) == null) {
            val missingId = 2131362435
            val resourceName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        } else {
            // The outer else is entered only once the first three checks have passed; this view is
            // kept as the binding's third argument.
            val clNotification = ViewLookup.findChildViewById(2131362442, root) as ConstraintLayout?
            if (clNotification == null) {
                val missingId = 2131362442
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            } else if ((ViewLookup.findChildViewById(2131362447, root) as ConstraintLayout?) == null) {
                val missingId = 2131362447
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            } else if ((ViewLookup.findChildViewById(2131363214, root) as Button?) == null) {
                val missingId = 2131363214
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            } else if ((ViewLookup.findChildViewById(2131363215, root) as AppCompatEditText?) == null) {
                val missingId = 2131363215
                val resourceName = root.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            } else {
                // This ID is lower than the two just checked, so lookup order follows the code and
                // not the numeric order of the IDs.
                val llTranslation = ViewLookup.findChildViewById(2131363213, root) as ConstraintLayout?
                if (llTranslation == null) {
                    val missingId = 2131363213
                    val resourceName = root.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                } else {
                    // Three SwitchCompat views follow; each one found is kept and passed to the
                    // binding in the order found.
                    val switchCompat = ViewLookup.findChildViewById(2131363261, root) as SwitchCompat?
                    if (switchCompat == null) {
                        val missingId = 2131363261
                        val resourceName = root.resources.getResourceName(missingId)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    } else {
                        val stickSwitch = ViewLookup.findChildViewById(2131363262, root) as SwitchCompat?
                        if (stickSwitch == null) {
                            val missingId = 2131363262
                            val resourceName = root.resources.getResourceName(missingId)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        } else {
                            val switchCompat2 = ViewLookup.findChildViewById(2131363347, root) as SwitchCompat?
                            if (switchCompat2 == null) {
                                val missingId = 2131363347
                                val resourceName = root.resources.getResourceName(missingId)
                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                            } else {
                                // The cast is to DefaultToolbar, so a view of any other class
                                // under this ID fails with ClassCastException.
                                val toolbar = ViewLookup.findChildViewById(2131363401, root) as DefaultToolbar?
                                if (toolbar == null) {
                                    val missingId = 2131363401
                                    val resourceName = root.resources.getResourceName(missingId)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                } else {
                                    // The last three checks are TextViews, and all three are kept.
                                    val tvSoftwareTitle = ViewLookup.findChildViewById(2131363458, root) as TextView?
                                    if (tvSoftwareTitle == null) {
                                        val missingId = 2131363458
                                        val resourceName = root.resources.getResourceName(missingId)
                                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                    } else {
                                        val statusText = ViewLookup.findChildViewById(2131363515, root) as TextView?
                                        if (statusText == null) {
                                            val missingId = 2131363515
                                            val resourceName = root.resources.getResourceName(missingId)
                                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                        } else {
                                            val tvVersionName = ViewLookup.findChildViewById(2131363528, root) as TextView?
                                            if (tvVersionName != null) {
                                                // Argument order must match the binding's
                                                // constructor: the root, then the ten kept views in
                                                // lookup order. For example, the view at ID
                                                // 2131362442 is third, because the two presence-only
                                                // checks before it add no arguments.
                                                return ActivitySettingBinding(root as ConstraintLayout, clAdPrivacy,
                                                    clNotification, llTranslation, switchCompat,
                                                    stickSwitch, switchCompat2, toolbar,
                                                    tvSoftwareTitle, statusText, tvVersionName)
                                            } else {
                                                // This branch is reached only after all fourteen
                                                // earlier checks pass; even then the whole inflated
                                                // tree is discarded by the throw.
                                                val missingId = 2131363528
                                                val resourceName = root.resources.getResourceName(missingId)
                                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
