/*
 * Wraps an Activity so that two wrappers of the same activity are equal and share a hash; the
 * activity is the only field compared.
 */
package app.ads2

import android.app.Activity

class ConsentFormShowParameter(
    val activity: Activity
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConsentFormShowParameter) return false
        if (activity != other.activity) return false
        return true
    }

    override fun hashCode(): Int {
        return activity.hashCode()
    }

    override fun toString(): String {
        // The printed name is PlatformConsentFormShowParameter, not the class name, so logs show
        // that label.
        return "PlatformConsentFormShowParameter(activity=$activity)"
    }
}
