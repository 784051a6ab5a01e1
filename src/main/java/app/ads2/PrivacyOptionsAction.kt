/*
 * Mode 0 requests consent and then reruns itself as mode 1, ignoring failures. Mode 1 runs the
 * action only when privacy options are REQUIRED.
 */
package app.ads2

import com.google.android.ump.ConsentInformation

internal class PrivacyOptionsAction(val action: () -> Unit, val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> ConsentLoader.launchConsent(PrivacyOptionsAction(action, 1), { _, _ -> })
            else -> if ((ConsentHelper.consentInfo.value as ConsentInformation).privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) action()
        }
    }
}
