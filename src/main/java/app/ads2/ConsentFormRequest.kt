package app.ads2

import com.google.android.ump.UserMessagingPlatform

/** Loads the UMP consent form and shows it on the parameter's activity. */
object ConsentFormRequest {
    @JvmStatic
    fun show(parameter: ConsentFormShowParameter) {
        val activity = parameter.activity
        UserMessagingPlatform.loadConsentForm(
            activity,
            { form -> form.show(activity, ConsentFormDismissListener({ _: Int?, _: String? -> }, 0)) },
            ConsentFailureListener { _, _ -> }
        )
    }
}
