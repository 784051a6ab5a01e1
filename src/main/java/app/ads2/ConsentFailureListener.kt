/*
 * Forwards both kinds of UMP consent failure, form load and consent info update, to one callback
 * with the FormError's code and message, so a single handler covers both paths.
 */
package app.ads2

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class ConsentFailureListener(
    val callback: (Int, String) -> Unit
) : UserMessagingPlatform.OnConsentFormLoadFailureListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentFormLoadFailure(e: FormError) {
        val errorCode: Int = e.errorCode
        callback(errorCode, e.message)
    }

    override fun onConsentInfoUpdateFailure(e: FormError) {
        val errorCode = e.errorCode
        callback(errorCode, e.message)
    }
}
