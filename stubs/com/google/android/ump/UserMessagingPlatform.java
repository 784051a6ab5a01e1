// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not served by
// Maven Central). No network: a consent update succeeds (or fails when failRequests), privacy options are
// required when privacyOptionsRequired, a loaded form is dismissed without error when shown.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    public static volatile boolean failRequests = false;
    public static volatile boolean privacyOptionsRequired = false;

    private static final ConsentInformation consentInformation = new ConsentInformation() {
        private volatile PrivacyOptionsRequirementStatus status = PrivacyOptionsRequirementStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // The activity and parameters are ignored, and the status comes from
            // privacyOptionsRequired alone rather than from the server's answer.
            post(() -> {
                if (failRequests) {
                    onFailure.onConsentInfoUpdateFailure(new FormError(2, "Consent info update failed"));
                    return;
                }
                status = privacyOptionsRequired ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return status;
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /**
     * The loaded form shows nothing: its show reports dismissed with a null error on the main
     * thread, whereas the real form waits for the user.
     */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess, OnConsentFormLoadFailureListener onFailure) {
        post(() -> {
            if (failRequests) onFailure.onConsentFormLoadFailure(new FormError(2, "Consent form load failed"));
            else onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> post(() -> onDismissed.onConsentFormDismissed(null)));
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
