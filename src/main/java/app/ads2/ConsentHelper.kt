/*
 * Asks the User Messaging Platform for updated consent information. A Remote Config flag sets the
 * under-age-of-consent tag; the flag is first sent as an analytics event and then built into the
 * request parameters. The result comes back asynchronously through the success and failure
 * wrappers that wrap the caller's lambdas.
 */
package app.ads2

import android.app.Activity
import app.chat.MultiCallback
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters

object ConsentHelper {
    /**
     * Fetched once from the platform context on first use. It is typed Lazy<*>, so callers must
     * cast the value.
     */
    @JvmField
    val consentInfo: Lazy<*> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { com.google.android.ump.UserMessagingPlatform.getConsentInformation(getPlatform().context) }

    @JvmStatic
    fun requestConsent(onConsentObtained: () -> Unit, onConsentError: (Int, String) -> Unit, activity: Activity) {
        val initialized = AdDeductContext.initialized
        // toBoolean is true only for "true" in any letter case; for example, "TRUE" gives true and
        // "1" gives false.
        val parsed = getPlatform().storage.getConfigValue("ump_tag_for_under_age_of_consent").toBoolean()

        // The analytics event records 1 when the tag is on and -1000 otherwise.
        val tagValue: Int = if (parsed) 1 else -1000
        CmpAnalyticsEvent(Pair("ump_tag_for_under_age_of_consent", tagValue)).send()

        val consentInfoRequestParameters = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(parsed).build()

        // Request consent
        val consent = ConsentHelper.consentInfo.value
        val consInfo = consent as ConsentInformation
        // UMP later calls MultiCallback with onConsentObtained on success, or
        // ConsentFailureListener with onConsentError on failure.
        consInfo.requestConsentInfoUpdate(
            activity,
            consentInfoRequestParameters,
            MultiCallback(onConsentObtained, 11),
            ConsentFailureListener(onConsentError)
        )
    }
}
