/*
 * Adapts the consent form's dismissal callback to a two-argument function. It passes the error
 * code as an Integer and the error message, or two nulls when the dismissal carries no error.
 */
package app.ads2;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import kotlin.jvm.functions.Function2;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final int kind;
    public final Function2 callback;

    public ConsentFormDismissListener(Function2 function2, int i) {
        this.kind = i;
        this.callback = function2;
    }

    @Override // com.google.android.ump.ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError formError) {
        // All three kind branches pass the same two arguments, so the kind value does not change
        // what the callback receives.
        switch (this.kind) {
            case 0:
                this.callback.invoke(formError != null ? Integer.valueOf(formError.getErrorCode()) : null, formError != null ? formError.getMessage() : null);
                return;
            case 1:
                this.callback.invoke(formError != null ? Integer.valueOf(formError.getErrorCode()) : null, formError != null ? formError.getMessage() : null);
                return;
            default:
                this.callback.invoke(formError != null ? Integer.valueOf(formError.getErrorCode()) : null, formError != null ? formError.getMessage() : null);
                return;
        }
    }
}
